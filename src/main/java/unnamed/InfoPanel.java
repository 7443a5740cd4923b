package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class InfoPanel extends BaseScreen {
   static int cellSize;
   static String current;
   static boolean dirty;
   static BaseScreen instance;
   static int panelSize;
   static int selectedIndex;
   static int selectedTab;
   static boolean visible;
   static int width;
   public static boolean isQuantityMode() { return false; }
   public static int getQuantity() { return 0; }
   public static void openQuantity() {  }
   public static InfoPanel getInstance() { return null; }
   public static void clear() {  }
   public static String addLine(String a0) { return null; }
   public void setContent(String[] a0, Vector[] a1, Vector a2) {  }
   public void show() {  }
   public void setTabs(String[] a0, Vector[] a1, Vector a2) {  }
   public void selectTab(int a0) {  }
   public void layout() {  }
   public void refresh() {  }
}
