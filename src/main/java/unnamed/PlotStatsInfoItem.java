package unnamed;

/** Asks for the farm building's information: list choice 14 (request 87). */
final class PlotStatsInfoItem extends MenuItem {
   PlotStatsInfoItem(String label) {
      // Choice 14 with value 0: the entry carries no index of its own.
      super(label, 14, 0);
   }
}
