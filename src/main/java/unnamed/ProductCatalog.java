package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ProductCatalog  {
   static Plant[] products;
   public static void reset() {  }
}
