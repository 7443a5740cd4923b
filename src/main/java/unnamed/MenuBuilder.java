package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class MenuBuilder  {
   public static void addEntries(Vector a0, int a1) {  }
}
