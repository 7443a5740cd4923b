package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ShopPlantItem  {
   ShopPlantItem(String a0, String a1, int a2) { }
}
