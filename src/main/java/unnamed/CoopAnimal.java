package unnamed;

/**
 * An animal of the coop (category 1), such as a chicken. It walks below the coop's slots.
 */
public class CoopAnimal extends GroupAnimal {
   /** Map pixel of the first coop slot, set with the farm's map. */
   static Cell origin;

   /**
    * Before the farm's map sets origin, the inherited home area is used.
    */
   void home() {
      if ( origin == null )
      {
         super.home();
         return;
      }
      // A 96 by 36 area starting 24 px left of and 12 px below the first slot.
      area( origin.x - 24, origin.y + 12, 96, 36 );
   }
}
