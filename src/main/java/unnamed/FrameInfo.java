package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class FrameInfo  {
   int height;
   int imageId;
   int srcX;
   int srcY;
   int width;
}
