package unnamed;

/**
 * The clearing of the plot menu's tool entry (ToolMenuItem).
 */
public class ToolClearAction extends ClearPlotAction {
   ToolClearAction( FarmScreen farm, Plot plot ) {
      // Behaves exactly as ClearPlotAction; only the type differs.
      super( farm, plot );
   }
}
