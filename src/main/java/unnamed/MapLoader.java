package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class MapLoader  {
   public static MapLoader get() { return null; }
   public void load(int a0, int a1) {  }
}
