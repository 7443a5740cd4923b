package unnamed;

/** Animal menu: gives a medicine or tonic of a bag stack to the selected animal (onListItem 4). */
public final class UseItemAction implements Action {
   private final FarmScreen farm;
   private final ItemStack stack;

   /** item is the stack's drawer, which onListItem 4 looks up again. */
   UseItemAction( FarmScreen farm, Drawer item, ItemStack stack ) {
      this.farm = farm;
      this.stack = stack;
   }

   public void update() {
      Game.dismissPopup();
      // indexOf runs when the entry is chosen. A stack no longer in bagItems gives -1, which
      // onListItem 4 receives.
      this.farm.onListItem( 4, FarmScreen.bagItems.indexOf( this.stack ) );
   }
}
