/*
 * Sends message 118 with the item id and quantity written as 16-bit shorts, then currency as a
 * byte; currency is protected and stays 0 unless a subclass sets it.
 */
package unnamed;

import java.io.IOException;

/** Buys quantity of an item at its first price (currency 0): sends message 118. */
public class FirstPricePurchase implements Action {
   private final int itemId;
   private final int quantity;
   protected int currency;

   FirstPricePurchase(int itemId, int quantity) {
      this.itemId = itemId;
      this.quantity = quantity;
   }

   public void update() {
      Connection c = Screen.get();
      c.prepare((byte) 118);
      try {
         c.out.writeShort(this.itemId);
         c.out.writeShort(this.quantity);
         c.out.writeByte(this.currency);
      } catch (IOException e) {
      }
      c.send();
   }
}
