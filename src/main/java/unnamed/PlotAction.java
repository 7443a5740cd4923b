package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class PlotAction  implements GameRenderer {
   PlotAction(FarmScreen a0, Plot a1) { }
   public void update() { }
}
