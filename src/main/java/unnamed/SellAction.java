package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class SellAction  implements GameRenderer {
   SellAction(FarmScreen a0, ItemStack a1) { }
   SellAction(int a0) { }
   public void update() { }
}
