package unnamed;

/**
 * A seed of the seed menu: sows inventory stack index on the plot in front (list choice 5).
 * Made with a MenuAction it is the action of a helper-menu entry.
 */
public class PlantAction extends MenuItem implements GameRenderer {
   PlantAction( String label, int index, ItemStack stack ) {
      super( label, 5, index );
   }

   PlantAction( MenuAction a0, int a1 ) {
      super( null, ( GameRenderer ) null );
   }

   public void update() { }
}
