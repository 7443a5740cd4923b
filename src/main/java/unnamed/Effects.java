package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Small drawn effects. sparkle twinkles beside a lifted card.
 */
public final class Effects {
   private static Effects instance;
   /**
    * A separate object from the one getInstance makes, with its own tick.
    */
   static Effects sparkle = new Effects();
   private int tick;

   public static Effects getInstance() {
      if (instance == null) {
         instance = new Effects();
      }
      return instance;
   }

   /**
    * Draws a four-pointed twinkle in the 30 px box whose top-left is x, y: near its top-left
    * corner, or with transform 3 (turned half round) near its bottom-right. It grows and shrinks
    * from one call to the next; frame adds to its size.
    */
   public void draw(int frame, int x, int y, int transform, Graphics g) {
      int cx = x + (transform == 3 ? 22 : 8);
      int cy = y + (transform == 3 ? 22 : 8);
      // tick advances once per call, so the radius steps 2, 2, 3, 3, 4, 4 and repeats, each plus
      // frame.
      int r = 2 + frame + (this.tick++ / 2) % 3;
      g.setColor(0xffffa0);
      g.drawLine(cx - r, cy, cx + r, cy);
      g.drawLine(cx, cy - r, cx, cy + r);
      g.drawLine(cx - r / 2, cy - r / 2, cx + r / 2, cy + r / 2);
      g.drawLine(cx - r / 2, cy + r / 2, cx + r / 2, cy - r / 2);
   }

   /** Back to the first step of every effect. */
   public void clear() {
      this.tick = 0;
      // sparkle is reset too, since it keeps its own tick apart from this object.
      sparkle.tick = 0;
   }
}
