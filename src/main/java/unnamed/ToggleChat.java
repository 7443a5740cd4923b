package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ToggleChat  implements GameRenderer {
   static boolean autoChat;
   ToggleChat(boolean a0) { }
   public void update() { }
}
