package unnamed;

/**
 * A seed of the seed menu: sows inventory stack index on the plot in front (list choice 5).
 * Made with a MenuAction it is the action of a helper-menu entry.
 */
public class PlantAction extends MenuItem implements Action {
   PlantAction( String label, int index, ItemStack stack ) {
      super( label, 5, index );
   }

   private int target;

   PlantAction( MenuAction menu, int target ) {
      super( null, ( Action ) null );
      this.target = target;
   }

   /** As a helper-menu action: leaves for the map of the target (-1: the map the farm is on). */
   public void update() {
      // The popup is closed before leaving, so it does not stay over the map.
      Game.dismissPopup();
      // The short cast keeps -1 as -1, which means the map the farm is on.
      Screen.get().leaveFarm( ( short ) this.target );
   }
}
