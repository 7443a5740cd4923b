package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Crop extends Entity {
   static int LEFT;
   int id;
}
