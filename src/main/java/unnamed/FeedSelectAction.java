package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class FeedSelectAction  implements GameRenderer {
   FeedSelectAction(byte a0, ItemStack a1) { }
   public void update() { }
}
