package unnamed;

import java.io.IOException;

/** Sells the whole stack at an index of the warehouse. */
final class SellWarehouseAction implements Action {
   private final int index;

   SellWarehouseAction(int index) {
      this.index = index;
   }

   /** Sends message 119: the item id and the count to sell; the reply is 120 (onItemSold). */
   static void sell(ItemStack stack) {
      Connection c = Screen.get();
      c.prepare((byte) 119);
      try {
         c.out.writeShort(stack.id);
         // A failed write is ignored, and send() runs either way.
         c.out.writeInt(stack.count);
      } catch (IOException e) {
      }
      c.send();
   }

   public final void update() {
      // index must still be valid in the warehouse when the command runs.
      sell((ItemStack) FarmScreen.warehouse.elementAt(this.index));
   }
}
