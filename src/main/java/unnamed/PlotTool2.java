package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class PlotTool2  {
   PlotTool2(FarmScreen a0, Plot a1) { }
}
