package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class BaseScreen  {
   MenuItem centerCommand;
   int displayMode;
   MenuItem leftCommand;
   MenuItem menuItem;
   MenuItem navItem;
   MenuItem rightCommand;
   MenuItem shopItem;
   static int softkeyBarHeight;
   MenuItem[] tabCommands;
   boolean wide;
   public void show() {  }
   public void handleInput() {  }
   public void paint(Graphics a0) {  }
   public void update() {  }
   public void close() {  }
}
