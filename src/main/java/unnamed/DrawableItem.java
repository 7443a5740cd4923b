/*
 * Menu item whose painting is handed to the Drawer supplied at construction, at the position it is
 * given.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class DrawableItem extends MenuItem {
   private Drawer drawable;

   public DrawableItem(String text, Action action, Drawer drawable) {
      super(text, action);
      this.drawable = drawable;
   }

   public final void paint(Graphics g, int x, int y) {
      this.drawable.draw(g, x, y);
   }
}
