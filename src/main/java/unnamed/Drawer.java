package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A tool or bag item of the catalogue. target tells what it is used on (0 a plot, an animal
 * category, 100 or 101 any animal) and kind what it does (1 water, 2 fertilizer, 3 pesticide,
 * 4 medicine, 5 food, 6 tonic, 7 weeding).
 */
public class Drawer {
   int id;
   String name;
   String label;
   byte kind;
   int target;
   int price;
   int goldPrice;
   boolean forSale;

   /** Paints the item's icon with its top-left corner at x, y. */
   public void draw( Graphics g, int x, int y ) {
      // Always frame 0 of the shared icon. The kind number is written in white over it, 3 px in
      // from the left edge.
      FarmScreen.tcIcon.drawFrame( 0, x, y, 0, Graphics.TOP | Graphics.LEFT, g );
      g.setColor( 0xFFFFFF );
      g.drawString( String.valueOf( this.kind ), x + 3, y, Graphics.TOP | Graphics.LEFT );
   }
}
