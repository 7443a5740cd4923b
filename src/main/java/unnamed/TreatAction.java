package unnamed;

/**
 * Cures the player's sick animals: for each illness an animal has, a medicine (kind 4) that fits
 * its kind is given, with the farm's animal care request.
 */
final class TreatAction implements GameRenderer {
   public final void update() {
      if(!HarvestAction.ownFarm()) {
         return;
      }

      int[] used = new int[FarmScreen.bagItems.size()];
      int sent = 0;
      for(int a = 0; a < FarmScreen.animals.size(); ++a) {
         Animal animal = (Animal)FarmScreen.animals.elementAt(a);
         Level kind = Levels.findLevel(animal.kindId);
         for(int illness = 0; illness < 2; ++illness) {
            if(animal.sick[illness] && kind != null) {
               int medicine = findMedicine(kind, used);
               if(medicine < 0) {
                  // Out of the medicine for diarrhoea (first illness) or flu (second).
                  Game.showMessage(UiText.eventMessages[illness == 0 ? 10 : 12]);
                  return;
               }

               ++used[medicine];
               Feed.send(animal, ((ItemStack)FarmScreen.bagItems.elementAt(medicine)).id);
               ++sent;
            }
         }
      }

      Game.showInfo(UiText.eventMessages[sent > 0 ? 13 : 14]);
   }

   /**
    * The bag index of a medicine for the kind with some left after used, or -1.
    */
   private static int findMedicine(Level kind, int[] used) {
      for(int i = 0; i < used.length; ++i) {
         ItemStack stack = (ItemStack)FarmScreen.bagItems.elementAt(i);
         Drawer item = FarmScreen.findDrawer(stack.id);
         if(item != null && item.kind == 4 && Feed.fits(item, kind) && stack.count > used[i]) {
            return i;
         }
      }

      return -1;
   }
}
