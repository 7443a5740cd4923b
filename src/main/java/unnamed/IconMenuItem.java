package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class IconMenuItem  {
   IconMenuItem(String a0, String a1, FertilizeAction a2) { }
   IconMenuItem(String a0, String a1, HarvestAction a2) { }
   IconMenuItem(String a0, String a1, HarvestMenuAction a2) { }
   IconMenuItem(String a0, String a1, MenuAction a2) { }
   IconMenuItem(String a0, String a1, SellAction a2) { }
   IconMenuItem(String a0, String a1, TreatAction a2) { }
   public static void showIconMenu(Vector a0) {  }
}
