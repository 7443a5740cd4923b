package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class PlotAction2  implements GameRenderer {
   PlotAction2(FarmScreen a0, Plot a1) { }
   public void update() { }
}
