package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Camera  {
   boolean dragging;
   int offset;
   int viewX;
   int viewY;
   public static void scrollTo(int a0) {  }
   public void centerOn(int a0, int a1) {  }
}
