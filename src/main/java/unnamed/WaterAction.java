package unnamed;

/**
 * Waters the dry plot in front (action 1, which reports item 100 when it ends).
 */
public class WaterAction implements Action {
   private final FarmScreen farm;

   WaterAction( FarmScreen farm ) {
      this.farm = farm;
   }

   public void update() {
      // With -1 as the plot argument, finishing the action updates the plot itself, unlike
      // TreatTask's item id.
      FarmScreen.beginActionFor( this.farm, ( byte ) 1, -1 );
   }
}
