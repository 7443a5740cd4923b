package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class SessionState  {
   int timer;
   static SessionState tracker;
   public void update() {  }
}
