package unnamed;

/**
 * Batch care: waters the queued plot, which the cursor is on.
 */
public class BatchWaterAction extends WaterAction {
   BatchWaterAction( FarmScreen farm, Plot plot ) {
      // The plot is not kept; watering acts on the plot under the cursor.
      super( farm );
   }
}
