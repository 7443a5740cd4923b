package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Plot extends Dialog {
   int col;
   int cropId;
   boolean dry;
   long elapsed;
   int fertility;
   int growTime;
   short index;
   boolean infested;
   int landType;
   boolean overgrown;
   int posX;
   int posY;
   int row;
   boolean selected;
   int stage;
   byte tileId;
   int wither;
}
