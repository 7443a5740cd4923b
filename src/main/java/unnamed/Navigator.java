package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Navigator  {
   public static Navigator getInstance() { return null; }
   public void show(String a0) {  }
   public void open(int a0, int a1) {  }
}
