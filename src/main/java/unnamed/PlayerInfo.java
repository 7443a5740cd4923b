package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class PlayerInfo  {
   String name;
   String rawName;
   public void loadName(String a0) {  }
}
