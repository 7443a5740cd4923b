package unnamed;

/**
 * Uses a bag item on a plot: plays its action (weeding, kind 7, as clearing; fertilizer and
 * pesticide as their kind) and sends the use; the server's answer updates the plot.
 */
public class TreatTask implements Action {
   private final FarmScreen farm;
   private final Drawer item;
   private final int plotIndex;

   TreatTask( FarmScreen farm, Drawer item, int plotIndex ) {
      this.farm = farm;
      this.item = item;
      this.plotIndex = plotIndex;
   }

   public void update() {
      // The item id as plot argument keeps finishAction from changing the plot itself.
      FarmScreen.beginActionFor( this.farm, this.item.kind == 7 ? 0 : this.item.kind, this.item.id );
      // Sent right after the action starts; the plot changes only when the server's answer
      // arrives.
      Screen.get().useItem( FarmScreen.farmId, this.plotIndex, this.item.id );
   }
}
