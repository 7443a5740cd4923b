package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Plant extends MenuItemView {
   short destX;
   short destY;
   short exp;
   byte facing;
   int growHours;
   int height;
   String iconId;
   int id;
   Vector items;
   short level;
   int lifeHours;
   String name;
   byte percent;
   int posX;
   int posY;
   int[] prices;
   short productId;
   boolean ready;
   short rewardId;
   String savedX;
   String savedY;
   boolean special;
   int[] stageFrames;
   int state;
   short x;
   short y;
   String amount;
   boolean hasProduct;
   String hours;
   String[] priceRange;
   public String score() { return null; }
   public void activate() {  }
   public void setName(String a0) {  }
   public void addPart(Part a0) {  }
   public void paintFigure(Graphics a0, int a1, int a2, boolean a3) {  }
   public void paintName(Graphics a0, int a1, int a2) {  }
   public void draw(Graphics a0, int a1, int a2, boolean a3) {  }
   public void drawIcon(Graphics a0, int a1, int a2, int a3, int a4) {  }
}
