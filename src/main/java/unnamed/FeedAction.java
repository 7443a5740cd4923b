package unnamed;

/** Animal menu: throws the food of a bag stack to the selected animal (onListItem 3). */
public final class FeedAction implements Action {
   private final FarmScreen farm;
   private final ItemStack stack;

   /** level is the selected animal's kind, which onListItem 3 looks up again. */
   FeedAction( FarmScreen farm, ItemStack stack, Level level ) {
      this.farm = farm;
      this.stack = stack;
   }

   public void update() {
      Game.dismissPopup();
      // Uses the stack's current place in the bag; indexOf gives -1 once it has left.
      this.farm.onListItem( 3, FarmScreen.bagItems.indexOf( this.stack ) );
   }
}
