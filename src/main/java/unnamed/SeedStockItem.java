package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class SeedStockItem  {
   SeedStockItem(String a0, int a1, ItemStack a2, int a3) { }
}
