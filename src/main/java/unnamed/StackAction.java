package unnamed;

/**
 * Sows a seed stack on the plots of the player's farm that have no crop, one seed a plot while the
 * stack lasts, with the farm's sowing request.
 */
final class StackAction implements Action {
   private final ItemStack stack;

   StackAction(ItemStack stack) {
      this.stack = stack;
   }

   public final void update() {
      // Only the player's own farm can be sown.
      if(!HarvestAction.ownFarm()) {
         return;
      }

      int sent = 0;
      // The loop stops once every seed is used, and the plot index i is what the request carries.
      for(int i = 0; i < FarmScreen.plots.size() && sent < this.stack.count; ++i) {
         if(((Plot)FarmScreen.plots.elementAt(i)).cropId == -1) {
            Screen.get().plant(FarmScreen.farmId, i, this.stack.id);
            ++sent;
         }
      }

      // sent is 0 when no plot was free or the stack was empty.
      HarvestAction.done(sent);
   }
}
