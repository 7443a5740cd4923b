package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class GameState  {
   static boolean active;
   static Image arrowImage;
   static int pendingState;
   static int pendingTab;
   static Vector plantViews;
   static int selectedId;
   static byte selectedLevel;
   static Entity target;
   String coinCommand;
   public static String summary() { return null; }
   public static GameState getInstance() { return null; }
   public static void addPlant(Plant a0) {  }
   public static void removePlant(int a0) {  }
   public static void setPlantState(int a0, byte a1) {  }
   public void onTransfer(int a0, int a1, int a2, short a3, int a4) {  }
   public void onTransfer(int a0, int a1, int a2, short a3, short a4) {  }
   public static String describe() { return null; }
   public void openCategory(String a0, int a1) {  }
   public void updatePair(int a0, int a1) {  }
   public static void drawProgress(Graphics a0, String a1, int a2, int a3, byte a4) {  }
}
