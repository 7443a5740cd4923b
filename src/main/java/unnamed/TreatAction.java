package unnamed;

/**
 * Tonic and cure ("B.thuốc+Ch.bệnh"): starts the farm's treatment round on the player's own farm,
 * which goes from one animal in need to the next.
 */
final class TreatAction implements Action {
   public final void update() {
      if(HarvestAction.ownFarm()) {
         Game.dismissPopup();
         // List item 10 with no index (-1) starts the treatment round.
         FarmScreen.getInstance().onListItem(10, -1);
      }
   }
}
