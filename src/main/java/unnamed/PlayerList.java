package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class PlayerList  {
   public static PlayerList get() { return null; }
   public static PlayerInfo find(int a0) { return null; }
   public void reload() {  }
   public void show(boolean a0) {  }
}
