package unnamed;

import javax.microedition.lcdui.Graphics;

/** A seed stack of the farm's seed store, shown in the warehouse's stock tab. */
final class SeedStockItem extends MenuItem {
   private final ItemStack stack;

   SeedStockItem(String label, int theme, ItemStack stack, int index) {
      // There is no action: the item only paints itself and shows details.
      super(label, (Action) null);
      this.stack = stack;
   }

   public final void paint(Graphics g, int x, int y) {
      // The icon is centred in a cell of InfoPanel.cellSize, and findPlant must know the stack's
      // id.
      Painter.draw(g, Levels.findPlant(this.stack.id).iconId, x + InfoPanel.cellSize / 2, y + InfoPanel.cellSize / 2, Graphics.VCENTER | Graphics.HCENTER);
   }

   public final void showDetails() {
      StashItem.showStack(this.stack.name, this.stack.count);
   }
}
