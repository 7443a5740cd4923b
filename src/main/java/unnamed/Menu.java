package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Menu  {
   public static Menu get() { return null; }
   public void show(Vector a0, String a1, int a2, int a3) {  }
   public void showList(Vector a0, int a1) {  }
}
