package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Categories  {
   public static void open(int a0) {  }
   public static String getTitle() { return null; }
}
