package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A seed stack in the helper's sowing menu, shown with its crop's icon.
 */
final class StackMenuItem extends MenuItem {
   private final ItemStack stack;

   StackMenuItem(String label, StackAction action, ItemStack stack) {
      super(label, action);
      this.stack = stack;
   }

   public final void paint(Graphics g, int x, int y) {
      Plant crop = Levels.findPlant(this.stack.id);
      // An unknown crop id draws no icon.
      if(crop != null) {
         Painter.draw(g, crop.iconId, x, y, Graphics.TOP | Graphics.LEFT);
      }
   }
}
