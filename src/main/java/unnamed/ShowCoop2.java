package unnamed;

/**
 * Batch care: waters the queued plot, which the cursor is on.
 */
public class ShowCoop2 extends ShowCoop {
   ShowCoop2( FarmScreen farm, Plot plot ) {
      super( farm );
   }
}
