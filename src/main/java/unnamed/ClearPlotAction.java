package unnamed;

/**
 * Clears a plot (FarmScreen.confirmClearPlot): at once when nothing lives on it, else after the
 * player confirms.
 */
public class ClearPlotAction implements Action {
   private final FarmScreen farm;
   private final Plot plot;

   ClearPlotAction( FarmScreen farm, Plot plot ) {
      this.farm = farm;
      this.plot = plot;
   }

   public void update() {
      // Whether to confirm is decided when the action runs, from the plot's state at that moment.
      FarmScreen.confirmClearPlot( this.farm, this.plot );
   }
}
