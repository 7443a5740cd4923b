package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class MenuScreen extends InfoPanel {
   static int barTextHeight;
   PlayerList list;
   static int scale;
   static int textHeight;
   public static MenuScreen getInstance() { return null; }
   public void show(Vector a0, int a1) {  }
}
