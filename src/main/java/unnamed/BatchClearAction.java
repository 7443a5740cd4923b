package unnamed;

/**
 * Batch sowing, first step on a queued plot: clears it (action 0, changed here too).
 */
public class BatchClearAction implements Action {
   private final FarmScreen farm;

   BatchClearAction( FarmScreen farm, Plot plot ) {
      this.farm = farm;
   }

   public void update() {
      // Action 0, which is clearing; the constructor's plot is not kept.
      FarmScreen.beginActionFor( this.farm, ( byte ) 0, -1 );
   }
}
