package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Levels  {
   static Vector animalKinds;
   static String[] entries;
   static FrameDef[] frames;
   static Plant[] seedPacks;
   static String[] sheets;
   static Vector shopEntries;
   static Vector tools;
   public static Plant getPlant(int a0) { return null; }
   public static Plant findStockItem(int a0) { return null; }
   public static Plant findPlant(short a0) { return null; }
   public static Plant findPlant(int a0) { return null; }
   public static Level findLevel(short a0) { return null; }
   public static Level findLevel(int a0) { return null; }
}
