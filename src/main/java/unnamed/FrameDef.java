package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class FrameDef  {
   int height;
   int sheet;
   int width;
   int x;
   int y;
}
