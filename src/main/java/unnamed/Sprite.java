package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Sprite  {
   int frameCount;
   int frameHeight;
   int frameWidth;
   Sprite(Image a0, int a1, int a2) { }
   public void drawFrame(int a0, int a1, int a2, int a3, int a4, Graphics a5) {  }
   public static Sprite load(String a0, int a1, int a2) { return null; }
   public static void preload(String a0, int a1, int a2) {  }
}
