package unnamed;

/**
 * Batch sowing, second step: sows the chosen seed (FarmScreen.movingFrom, an inventory index) on
 * the queued plot (the cell's tag), then walks on to the next queued plot.
 */
public class BatchSowAction implements Action {
   private final FarmScreen farm;
   private final Cell cell;

   BatchSowAction( FarmScreen farm, Cell cell ) {
      this.farm = farm;
      this.cell = cell;
   }

   public void update() {
      // The last seed of the stack takes the stack out of the inventory.
      if ( FarmScreen.movingFrom < FarmScreen.getInventory().size() )
      {
         // The stack is gone once its index passes the end, so sowing is skipped, but the walk
         // still moves on.
         FarmScreen.plantSeed( FarmScreen.movingFrom, this.cell.tag );
      }
      FarmScreen.startMoveFor( this.farm );
   }
}
