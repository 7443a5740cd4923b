package unnamed;

import javax.microedition.lcdui.Graphics;

/** Animal menu entry for a food, drawn with the food's picture. */
public final class FeedMenuItem extends MenuItem {
   private final Drawer drawer;

   FeedMenuItem( String label, FeedAction action, Drawer drawer ) {
      super( label, action );
      this.drawer = drawer;
   }

   public void paint( Graphics g, int x, int y ) {
      this.drawer.draw( g, x, y );
   }
}
