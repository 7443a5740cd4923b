package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class SetLevelAction  implements GameRenderer {
   SetLevelAction(int a0) { }
   public void update() { }
}
