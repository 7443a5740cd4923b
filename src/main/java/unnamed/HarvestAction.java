package unnamed;

/**
 * Harvests every ripe plot (stage 5) of the player's farm with the farm's harvest request.
 */
final class HarvestAction implements Action {
   public final void update() {
      // ownFarm has already shown the message, so this just stops.
      if(!ownFarm()) {
         return;
      }

      int sent = 0;
      for(int i = 0; i < FarmScreen.plots.size(); ++i) {
         if(((Plot)FarmScreen.plots.elementAt(i)).stage == 5) {
            // One request per ripe plot, naming the plot by its index in plots.
            Screen.get().harvest(FarmScreen.farmId, i);
            ++sent;
         }
      }

      done(sent);
   }

   /**
    * True on the player's own farm; elsewhere it says so, as the farm's own actions do.
    */
   static boolean ownFarm() {
      if(FarmScreen.plots == null || FarmScreen.farmId != Pooh.player.id) {
         Game.showMessage(Res.msgNotOwnFarm);
         return false;
      }

      return true;
   }

   /**
    * The info line after a farm helper: done, or nothing to do when no request went out.
    */
   static void done(int sent) {
      // Text 15 is shown when at least one request went out and 14 when none did; replies are not
      // awaited.
      Game.showInfo(UiText.eventMessages[sent > 0 ? 15 : 14]);
   }
}
