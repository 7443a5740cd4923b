package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Session  {
   static InputState input;
   static int phase;
   static Plant plant;
   boolean running;
}
