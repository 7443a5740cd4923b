package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ToolStockItem  {
   ToolStockItem(String a0, int a1, int a2) { }
}
