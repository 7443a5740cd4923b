package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ShopEntryItem  {
   ShopEntryItem(String a0, ShopEntryAction a1, ShopEntry a2, int a3) { }
}
