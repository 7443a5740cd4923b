package unnamed;

/**
 * The menu entry that clears a plot (runs its PlotAction).
 */
public class PlotTool extends MenuItem {
   PlotTool( String label, PlotAction action ) {
      super( label, action );
   }
}
