package unnamed;

/**
 * The size of the farm map's yard, the cells from gridStart to gridEnd, before the tiers widen it
 * (set by ObjectRegistry.reset from the map file).
 */
public class FarmLayout {
   /**
    * The yard's column count from the map, before the tiers widen it.
    */
   static int baseColumns;
}
