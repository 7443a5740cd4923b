package unnamed;

/**
 * A point with a third value: a map cell (x, y, tag) on the farm, a screen position (posX, posY,
 * anchor) on the card table. One constructor fills both views.
 */
public final class Cell {
   int x;
   int y;
   int tag;
   int posX;
   int posY;
   int anchor;

   Cell() {
   }

   Cell(int x, int y) {
      this(x, y, 0);
   }

   Cell(int x, int y, int tag) {
      this.x = this.posX = x;
      this.y = this.posY = y;
      // tag and anchor share one value, as x with posX and y with posY do.
      this.tag = this.anchor = tag;
   }
}
