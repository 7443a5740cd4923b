package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class PlotAction3  implements GameRenderer {
   PlotAction3(FarmScreen a0, Cell a1) { }
   public void update() { }
}
