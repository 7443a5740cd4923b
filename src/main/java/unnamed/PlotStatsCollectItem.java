package unnamed;

/** Collects the farm building's goods: list choice 12 (request 85, reply 122 to onHarvested). */
final class PlotStatsCollectItem extends MenuItem {
   PlotStatsCollectItem(String label) {
      // Choice 12 with value 0: the entry carries no index of its own.
      super(label, 12, 0);
   }
}
