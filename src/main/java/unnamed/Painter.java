package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Painter  {
   static FrameInfo[] frames;
   public static IconInfo getIcon(short a0) { return null; }
   public static ItemInfo getItem(short a0) { return null; }
   public static IconInfo getSheet(int a0) { return null; }
   public static void draw(Graphics a0, String a1, int a2, int a3, int a4) {  }
}
