package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Resources  {
   String listener;
   public static Resources getInstance() { return null; }
}
