package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class WarehouseItem  {
   WarehouseItem(String a0, SellWarehouseAction a1, int a2, ItemStack a3) { }
}
