package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Effects  {
   static Effects sparkle;
   public static Effects getInstance() { return null; }
   public void draw(int a0, int a1, int a2, int a3, Graphics a4) {  }
   public void clear() {  }
}
