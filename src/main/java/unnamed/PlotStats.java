package unnamed;

/** The farm building (message 121): where it stands, its level, and the goods waiting in it. */
public final class PlotStats {
   int posX;
   int posY;
   int iconId;
   int upgradeLevel;
   int pendingCount;
   /** Where each collected good floats from, relative to the building. */
   int[] offsetsX;
   int[] offsetsY;
}
