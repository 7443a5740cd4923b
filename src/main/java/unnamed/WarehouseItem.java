package unnamed;

import javax.microedition.lcdui.Graphics;

/** A crop or animal product in the warehouse; choosing it sells the stack. */
final class WarehouseItem extends MenuItem {
   private final ItemStack stack;

   WarehouseItem(String label, SellWarehouseAction action, int index, ItemStack stack) {
      super(label, action);
      this.stack = stack;
   }

   public final void paint(Graphics g, int x, int y) {
      // Only the stack's first icon is drawn, centred in the cell.
      Painter.draw(g, this.stack.icons[0], x + InfoPanel.cellSize / 2, y + InfoPanel.cellSize / 2, Graphics.VCENTER | Graphics.HCENTER);
   }

   public final void showDetails() {
      StashItem.showStack(this.stack.name, this.stack.count);
   }
}
