package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A player's place in the shared activity (Farm): the figure (plant), and its line (path), which
 * goes out from the hand over POINTS points and ends in the float. A remote view is another
 * player's that has no line yet.
 */
public final class PlantView {
   static final int POINTS = 8;

   /** The result has come (message 84). */
   boolean done;
   /** Points of the line that are out; 0 while the line is in. */
   int growth;
   /** The line is pulled in after a result with images (message 91). */
   boolean harvesting;
   /** The item of the result; below 0 the try failed. */
   short itemId;
   PathPoint[] path;
   int pathLength;
   Plant plant;
   boolean remote;
   int frame;

   /**
    * Takes the figure and lays its line: out in front of it (facing 0: to the right) and down.
    * This player's own view opens the activity's screen.
    */
   public void attach(Plant plant) {
      this.plant = plant;
      this.remote = false;
      // facing 0 lays the line to the right; any other value lays it to the left.
      int dir = plant.facing == 0 ? 1 : -1;
      this.path = new PathPoint[POINTS];
      // Example, facing right from 100, 200: point 0 is at 108, 170, point 3 at 144, 176 and point
      // 7 at 192, 240.
      for (int i = 0; i < POINTS; i++) {
         // up from the hand, then down to the float: a parabola over the points
         this.path[i] = new PathPoint(plant.x + dir * (8 + i * 12), plant.y - 30 - i * (POINTS - 1 - i) * 2 + i * 10);
      }
      this.pathLength = POINTS;
      // The views of other players lay their line without opening the screen.
      if (plant.id == Pooh.player.id) {
         Farm.getInstance().show();
      }
   }

   public void setFrame(int frame) {
      this.frame = frame;
   }

   /** Starts a try: the line goes out a point a frame. */
   public void start() {
      // At growth 1 nothing is drawn yet, since paint needs two points for a segment.
      this.growth = 1;
      this.done = false;
      this.harvesting = false;
      // Stays 0 until a result comes; paint shows an item only for ids above 0.
      this.itemId = 0;
      this.frame = 0;
   }

   /** One frame: the line goes out, or comes in while it is pulled. */
   public void update() {
      this.frame++;
      if (this.harvesting) {
         // Pulled in down to 0 and stops there.
         if (this.growth > 0) {
            this.growth--;
         }
      } else if (this.growth > 0 && this.growth < this.pathLength) {
         this.growth++;
      }
   }

   /** Paints the line as far as it is out, the float bobbing at its end and the item got. */
   public void paint(Graphics g) {
      // Below two points there is no segment, so the float is not drawn either.
      if (this.plant == null || this.path == null || this.growth < 2) {
         return;
      }
      int s = MenuScreen.scale;
      g.setColor(0xE0E0E0);
      for (int i = 1; i < this.growth; i++) {
         g.drawLine(this.path[i - 1].px * s, this.path[i - 1].py * s, this.path[i].px * s, this.path[i].py * s);
      }
      PathPoint end = this.path[this.growth - 1];
      // While waiting, the float bobs 2 pixels every 4 frames: frames 0 to 3 give 0, frames 4 to 7
      // give 2. Once done it stays still.
      int bob = this.done ? 0 : this.frame / 4 % 2 * 2;
      g.setColor(0xE02020);
      g.fillArc(end.px * s - 3, (end.py + bob) * s - 3, 6, 6, 0, 360);
      if (this.done && this.itemId > 0) {
         ItemInfo item = Painter.getItem(this.itemId);
         // A missing item or frame gives a null image, and then nothing is drawn.
         Image icon = item == null ? null : Painter.getIcon(item.frameIndex).image;
         if (icon != null) {
            g.drawImage(icon, end.px * s, end.py * s - 4, Graphics.HCENTER | Graphics.BOTTOM);
         }
      }
   }
}
