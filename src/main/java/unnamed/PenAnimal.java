package unnamed;

/**
 * An animal of the pen (category 2), such as a sheep. It walks below the pen's slots, over the
 * pen's width (FarmScreen.gridRows columns: baseRows plus the farm's tier). It is never hungry
 * in the treatment round.
 */
public class PenAnimal extends GroupAnimal {
   /** Columns of the pen before the farm's tier widens it. */
   static int baseRows = 3;
   /** Map pixel of the first pen slot, set with the farm's map. */
   static Cell origin;
   /** Reset (-1) when the farm is entered or left. */
   static int selected = -1;

   void home() {
      // Until the farm's map sets origin, the animal uses its parent's area.
      if ( origin == null )
      {
         super.home();
         return;
      }
      // Starts 12 pixels left of and 12 below the first slot, with 24 pixels per column and 48
      // deep. Example: 4 columns give an area 96 wide.
      area( origin.x - 12, origin.y + 12, FarmScreen.gridRows * 24, 48 );
   }
}
