package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ObjectRegistry  {
   static Vector actors;
   static String cameraX;
   static String cameraY;
   static short[] cellTypes;
   static int cols;
   static MenuItem infoCommand;
   static int mapId;
   static Vector objects;
   static Vector particles;
   static int rows;
   static Animal selected;
   static int selection;
   static Vector sprites;
   static String target;
   static int tileSize;
   static short[] tiles;
   static Cell walkTarget;
   public static void markPlotTile(int a0, int a1) {  }
   public static void paintOverlay(Graphics a0) {  }
   public static InputStream openMapStream(int a0) { return null; }
   public static Player findById(int a0) { return null; }
   public static void sortByDepth(Vector a0) {  }
   public void update() {  }
   public void updateView() {  }
   public void paintBackground(Graphics a0) {  }
   public void paintObjects(Graphics a0) {  }
   public void reset(int a0) {  }
   public static int indexAt(int a0, int a1) { return 0; }
   public static void addObject(int a0, int a1, int a2) {  }
   public static void loadMap(Object a0, int a1, boolean a2) {  }
}
