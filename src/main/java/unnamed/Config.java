package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Config  {
   static boolean changed;
   int[] values;
   public static Config getInstance() { return null; }
   public void setDelay(int a0) {  }
}
