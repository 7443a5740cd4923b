package unnamed;

/**
 * Batch sowing, first step on a queued plot: clears it (action 0, changed here too).
 */
public class PlotAction2 implements GameRenderer {
   private final FarmScreen farm;

   PlotAction2( FarmScreen farm, Plot plot ) {
      this.farm = farm;
   }

   public void update() {
      FarmScreen.beginActionFor( this.farm, ( byte ) 0, -1 );
   }
}
