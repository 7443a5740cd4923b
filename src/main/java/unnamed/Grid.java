package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Grid  {
   int cellSize;
   int[] cells;
   int columns;
   int rows;
   public static Grid getInstance() { return null; }
   public void open(GameState a0) {  }
}
