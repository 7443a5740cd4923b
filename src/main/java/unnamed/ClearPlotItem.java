package unnamed;

/**
 * The menu entry that clears a plot (runs its ClearPlotAction).
 */
public class ClearPlotItem extends MenuItem {
   ClearPlotItem( String label, ClearPlotAction action ) {
      // Runs the same ClearPlotAction each time it is chosen.
      super( label, action );
   }
}
