package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ImageLoader  {
   public static Image load(String a0) { return null; }
   public static void closePack() {  }
   public static void end() {  }
   public static void openPack(String a0) {  }
   public static void begin(String a0) {  }
}
