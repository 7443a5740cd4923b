package unnamed;

/** Builds the farm building, or enters it once built: list choice 13. */
final class PlotStatsActionItem extends MenuItem {
   PlotStatsActionItem(String label) {
      // Choice 13 with value 0: the entry carries no index of its own.
      super(label, 13, 0);
   }
}
