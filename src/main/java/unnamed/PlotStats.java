package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class PlotStats  {
   int iconId;
   int[] offsetsX;
   int[] offsetsY;
   int pendingCount;
   int posX;
   int posY;
   int upgradeLevel;
}
