package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ScreenAction  implements GameRenderer {
   ScreenAction(String a0) { }
   ScreenAction(int a0) { }
   public void update() { }
}
