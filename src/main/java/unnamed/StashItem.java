package unnamed;

import javax.microedition.lcdui.Graphics;

/** Goods from the farm building in the warehouse tab; choosing it sells the stack. */
final class StashItem extends MenuItem {
   private final Drawer goods;
   private final ItemStack stack;

   StashItem(String label, int theme, Drawer goods, int index, ItemStack stack) {
      super(label, (Action) null);
      this.goods = goods;
      this.stack = stack;
   }

   /** The details of a stack: its name and count. */
   static void showStack(String name, int count) {
      // A name with a count of 12 is shown as name(12).
      InfoPanel.addLine(name + "(" + count + ")");
   }

   public final void activate() {
      // The whole stack is sold at once, with no quantity step.
      SellWarehouseAction.sell(this.stack);
   }

   public final void paint(Graphics g, int x, int y) {
      this.goods.draw(g, x, y);
   }

   public final void showDetails() {
      // The name comes from goods and the count from the stack.
      showStack(this.goods.name, this.stack.count);
   }
}
