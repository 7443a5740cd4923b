package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class IconStore  {
   public static IconInfo get(int a0) { return null; }
}
