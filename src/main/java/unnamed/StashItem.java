package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class StashItem  {
   StashItem(String a0, int a1, Drawer a2, int a3, ItemStack a4) { }
}
