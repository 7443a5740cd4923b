package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class FeedAction  {
   FeedAction(FarmScreen a0, ItemStack a1, Level a2) { }
}
