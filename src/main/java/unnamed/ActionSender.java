package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ActionSender  {
   public static ActionSender getInstance() { return null; }
   public void send(int a0, int a1) {  }
}
