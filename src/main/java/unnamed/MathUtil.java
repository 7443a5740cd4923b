package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class MathUtil  {
   public static int random(int a0) { return 0; }
   public static int abs(int a0) { return 0; }
   public static Image subImage(int a0, int a1, int a2, int a3, String a4) { return null; }
   public static Image subImage(int a0, int a1, int a2, int a3, Image a4) { return null; }
}
