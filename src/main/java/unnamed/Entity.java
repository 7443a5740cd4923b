package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Entity  {
   int actionAnim;
   String areaId;
   short buffTime;
   int category;
   int[] currencies;
   int direction;
   int height;
   int id;
   int lastDirection;
   String name;
   String path;
   int posX;
   int posY;
   boolean ready;
   int state;
   int[] stats;
   int subState;
   int targetCol;
   int targetRow;
   int targetX;
   int targetY;
   Cell walkTarget;
   public void update() {  }
   public void resetPath() {  }
   public void startWalk() {  }
   public void setCoins(int a0) {  }
}
