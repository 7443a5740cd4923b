package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class UseItemAction  {
   UseItemAction(FarmScreen a0, Drawer a1, ItemStack a2) { }
}
