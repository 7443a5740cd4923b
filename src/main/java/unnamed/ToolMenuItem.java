package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ToolMenuItem  {
   ToolMenuItem(String a0, PlotTool2 a1) { }
}
