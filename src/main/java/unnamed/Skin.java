package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Skin  {
   public void linkButtons(MenuItem a0, MenuItem a1, MenuItem a2) {  }
   public void drawHeader(Graphics a0) {  }
   public void drawWoodenbg(Graphics a0) {  }
   public void drawCommands(Graphics a0, MenuItem a1, MenuItem a2, MenuItem a3) {  }
   public void drawLogo(Graphics a0, String a1, int a2) {  }
}
