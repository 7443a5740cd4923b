package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Tutorial  {
   static boolean active;
   static String dialog;
   static boolean finished;
   static int step;
   public static void advance() {  }
   public static Tutorial getInstance() { return null; }
   public void attach(String a0) {  }
   public void start() {  }
}
