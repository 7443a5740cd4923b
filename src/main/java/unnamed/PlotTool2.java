package unnamed;

/**
 * The clearing of the plot menu's tool entry (ToolMenuItem).
 */
public class PlotTool2 extends PlotAction {
   PlotTool2( FarmScreen farm, Plot plot ) {
      super( farm, plot );
   }
}
