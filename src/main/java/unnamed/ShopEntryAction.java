package unnamed;

import java.io.IOException;

/** Chooses a shop entry: sends message 123 with the entry's id. */
final class ShopEntryAction implements Action {
   private final ShopEntry entry;

   ShopEntryAction(ShopEntry entry) {
      this.entry = entry;
   }

   public final void update() {
      Connection c = Screen.get();
      c.prepare((byte) 123);
      try {
         // Only the id is sent, and a failed write is ignored while the message still goes out.
         c.out.writeShort(this.entry.id);
      } catch (IOException e) {
      }
      c.send();
   }
}
