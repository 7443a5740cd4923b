package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class MainCanvas extends Canvas {
   public void refresh() {  }
   public void paint(Graphics g) { }
}
