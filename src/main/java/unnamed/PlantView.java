package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class PlantView  {
   boolean done;
   int growth;
   boolean harvesting;
   short itemId;
   PathPoint[] path;
   int pathLength;
   Plant plant;
   boolean remote;
   public void attach(Plant a0) {  }
   public void setFrame(int a0) {  }
   public void start() {  }
}
