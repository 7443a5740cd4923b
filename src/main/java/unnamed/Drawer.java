package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Drawer  {
   boolean forSale;
   int goldPrice;
   int id;
   byte kind;
   String label;
   String name;
   int price;
   int target;
   public void paint(Graphics a0, int a1, int a2) {  }
   public void draw(Graphics a0, int a1, int a2) {  }
}
