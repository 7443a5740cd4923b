package unnamed;

/** Food menu (FarmScreen.openMenuFor): throws the stack's food, to the coop for category 1, else
 * to the fish. */
public final class FeedSelectAction implements Action {
   private final byte category;
   private final ItemStack stack;

   FeedSelectAction( byte category, ItemStack stack ) {
      this.category = category;
      this.stack = stack;
   }

   public void update() {
      Game.dismissPopup();
      // Category 1 goes to side 0 (the coop); every other category goes to side 1.
      FarmScreen.addSeeds( this.stack, this.category == 1 ? 0 : 1 );
   }
}
