package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Farm  {
   int frame;
   byte[] imageStates;
   Image[] images;
   String mode;
   String modeIdle;
   PlantView myView;
   int phase;
   short result;
   long startTime;
   String subMode;
   String subModeIdle;
   String subModeWait;
   String targetX;
   int targetY;
   public static Farm getInstance() { return null; }
   public static PlantView findView(int a0) { return null; }
   public void reset() {  }
   public static void setViewState(int a0, byte a1) {  }
   public void setStep(int a0) {  }
}
