/*
 * Plain record of a frame's size, its sheet index and its x, y place.
 */
package unnamed;

public class FrameDef {
   int height;
   int sheet;
   int width;
   int x;
   int y;
}
