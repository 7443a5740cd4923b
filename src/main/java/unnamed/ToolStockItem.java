package unnamed;

import javax.microedition.lcdui.Graphics;

/** A bag item (tool), by its bag index, shown in the warehouse's stock tab. */
final class ToolStockItem extends MenuItem {
   private final int index;

   ToolStockItem(String label, int theme, int index) {
      super(label, (Action) null);
      this.index = index;
   }

   /**
    * The stack is looked up by index on every call, so the entry shows whatever bagItems holds
    * there now; an index past the end throws.
    */
   private ItemStack stack() {
      return (ItemStack) FarmScreen.bagItems.elementAt(this.index);
   }

   public final void paint(Graphics g, int x, int y) {
      FarmScreen.findDrawer(stack().id).draw(g, x, y);
   }

   public final void showDetails() {
      StashItem.showStack(stack().name, stack().count);
   }
}
