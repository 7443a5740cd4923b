package unnamed;

import javax.microedition.lcdui.Graphics;

/** Animal menu entry for a medicine or tonic, drawn with its picture. */
public final class UseItemMenuItem extends MenuItem {
   private final Drawer drawer;

   UseItemMenuItem( String label, UseItemAction action, Drawer drawer ) {
      super( label, action );
      this.drawer = drawer;
   }

   public void paint( Graphics g, int x, int y ) {
      this.drawer.draw( g, x, y );
   }
}
