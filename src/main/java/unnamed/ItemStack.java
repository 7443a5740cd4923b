package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ItemStack  {
   int count;
   String[] icons;
   short id;
   String name;
   public static ItemStack find(Vector a0, int a1) { return null; }
   public static ItemStack find(Vector a0, short a1) { return null; }
}
