package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class GameFont  {
   public String drawString(Graphics a0, String a1, int a2, int a3, int a4) { return null; }
   public int size() { return 0; }
   public void drawText(Graphics a0, String a1, int a2, int a3, int a4) {  }
}
