package unnamed;

/**
 * Fertilizes a plot of the player's farm (-1: every plot) whose living crop is below 80
 * fertility, as the farm's plot menu does: a bag fertilizer (kind 2) used on it.
 */
final class FertilizeAction implements Action {
   private final int plot;

   FertilizeAction(int plot) {
      this.plot = plot;
   }

   public final void update() {
      if(!HarvestAction.ownFarm()) {
         return;
      }

      ItemStack fertilizer = null;
      // Stops at the first plot fertilizer (target 0, kind 2) that still has a count.
      for(int i = 0; i < FarmScreen.bagItems.size() && fertilizer == null; ++i) {
         ItemStack stack = (ItemStack)FarmScreen.bagItems.elementAt(i);
         Drawer item = FarmScreen.findDrawer(stack.id);
         if(item != null && item.target == 0 && item.kind == 2 && stack.count > 0) {
            fertilizer = stack;
         }
      }

      int sent = 0;
      // -1 covers every plot; any other value covers only that plot.
      int last = this.plot == -1 ? FarmScreen.plots.size() - 1 : this.plot;
      for(int i = this.plot == -1 ? 0 : this.plot; i <= last; ++i) {
         Plot p = (Plot)FarmScreen.plots.elementAt(i);
         if(p.cropId != -1 && p.stage < 6 && p.fertility < 80) {
            // Running out stops partway: requests already sent stay sent, and done is not called.
            if(fertilizer == null || sent == fertilizer.count) {
               Game.showMessage(Res.msgNotEnough);
               return;
            }

            Screen.get().useItem(FarmScreen.farmId, i, fertilizer.id);
            ++sent;
         }
      }

      HarvestAction.done(sent);
   }
}
