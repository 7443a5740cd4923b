package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Tile  {
   byte code;
   boolean faceDown;
   byte group;
   static boolean locked;
   int targetX;
   int targetY;
   int x;
   int y;
   Tile(byte a0, boolean a1) { }
   public int step() { return 0; }
   public void paint(Graphics a0) {  }
   public void paintSmall(Graphics a0, boolean a1) {  }
   public void paintOverlapped(Graphics a0) {  }
   public void paintNarrow(Graphics a0) {  }
   public static Camera get() { return null; }
}
