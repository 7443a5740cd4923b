package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class MenuItem  {
   MenuItem(String a0, GameRenderer a1) { }
   MenuItem(String a0, int a1) { }
   MenuItem(String a0, int a1, FarmScreen a2) { }
   MenuItem(String a0, int a1, int a2) { }
   public void activate() {  }
   public void trigger() {  }
}
