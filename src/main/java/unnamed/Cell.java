package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Cell  {
   int anchor;
   int posX;
   int posY;
   int tag;
   int x;
   int y;
   Cell(int a0, int a1) { }
   Cell(int a0, int a1, int a2) { }
   Cell() { }
}
