package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class BuyAction  implements GameRenderer {
   BuyAction(String a0, int a1, ItemStack a2) { }
   public void update() { }
   BuyAction() { }
}
