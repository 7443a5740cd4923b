package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class FertilizeAction implements GameRenderer {
   FertilizeAction(int a0) { }
   public void update() { }
}
