package unnamed;

/** A shop entry in the shop entries panel; choosing it runs its ShopEntryAction. */
final class ShopEntryItem extends MenuItem {
   private final ShopEntry entry;

   /**
    * label is what the menu lists, and entry.name heads the details.
    */
   ShopEntryItem(String label, ShopEntryAction action, ShopEntry entry, int index) {
      super(label, action);
      this.entry = entry;
   }

   public final void showDetails() {
      InfoPanel.addLine(this.entry.name);
      InfoPanel.addLine(this.entry.text);
   }
}
