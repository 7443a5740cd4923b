package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A character in the area or at a table (id, name, worn parts, place, level), and the catalogue
 * data of a crop or product (growth hours, prices, product, stage frames), which the game keeps
 * in the same class.
 */
public class Plant extends MenuItemView {
   int id = -1;
   String name = "";
   Vector parts = new Vector();
   Vector items = new Vector();
   short x;
   short y;
   short destX;
   short destY;
   int posX;
   int posY;
   byte facing;
   byte percent;
   short level;
   short exp;
   int state;
   boolean ready;
   int points;
   String savedX;
   String savedY;

   /**
    * The fields below hold a crop's or product's catalogue data; the ones above belong to a
    * character.
    */
   String iconId;
   int growHours;
   int lifeHours;
   int[] prices;
   short productId;
   short rewardId;
   boolean special;
   /**
    * One frame per growth stage, indexed by Plot.stage: 0 to 4 growing, 5 ripe, 6 dead.
    */
   int[] stageFrames;
   String hours;
   String[] priceRange;
   String amount;
   boolean hasProduct;

   Plant() {
      // Rows that show this item are 40 high.
      this.height = 40;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void addPart(Part part) {
      this.parts.addElement(part);
   }

   public String score() {
      return String.valueOf(this.points);
   }

   /** Paints the figure standing on x, y (its feet); a chosen figure is outlined. */
   public void paintFigure(Graphics g, int x, int y, boolean chosen) {
      g.setColor(this.ready ? 0x40A040 : 0x4060C0);
      // The body spans 30 to 8 pixels above the feet; the head circle spans 44 to 30 above them.
      g.fillRect(x - 8, y - 30, 16, 22);
      g.setColor(0xF0C090);
      g.fillArc(x - 7, y - 44, 14, 14, 0, 360);
      if (chosen) {
         g.setColor(0xFFFF00);
         // The outline covers the figure from 46 pixels above the feet down to the feet.
         g.drawRect(x - 10, y - 46, 20, 46);
      }
   }

   public void paintName(Graphics g, int x, int y) {
      g.setColor(0xFFFFFF);
      Game.smallFont.drawString(g, this.name, x, y, 2);
   }

   public void draw(Graphics g, int x, int y, boolean chosen) {
      paintFigure(g, x, y, chosen);
      paintName(g, x, y);
   }

   /** The character's details in the info panel. */
   public void activate() {
      InfoPanel.clear();
      // The level follows the name after " lv", for example "Ann lv3".
      InfoPanel.addLine(this.name + " lv" + this.level);
   }

   /** Paints the product's icon centred on x, y. */
   public void drawIcon(Graphics g, int size, int x, int y, int anchor) {
      // size is not used: the image resource named by iconId is drawn as stored, and nothing is
      // drawn when it is absent.
      Painter.draw(g, this.iconId, x, y, anchor);
   }
}
