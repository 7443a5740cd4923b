package unnamed;

/** A point of a view's line, in area pixels. */
public final class PathPoint {
   int px;
   int py;

   PathPoint(int px, int py) {
      this.px = px;
      this.py = py;
   }
}
