package unnamed;

/** An entry of the shop entries panel (Levels.shopEntries): its id, name and description. */
public final class ShopEntry {
   /**
    * Sent as a short by ShopEntryAction, so it must fit in 16 bits.
    */
   int id;
   String name;
   String text;
}
