package unnamed;

/**
 * A seed of the batch-sowing menu: starts choosing the plots to sow with inventory stack index
 * (list choice 7). Made without arguments it is the action of the helper menu's buy entry.
 */
public class BuyAction extends MenuItem implements Action {
   BuyAction( String label, int index, ItemStack stack ) {
      // The stack is not kept; only the index goes with choice 7.
      super( label, 7, index );
   }

   BuyAction() {
      // No label and no action; this form is used only for update().
      super( null, ( Action ) null );
   }

   /** As the helper menu's buy entry: opens the store, as the farm's shop button does. */
   public void update() {
      Game.dismissPopup();
      Screen.get().openStore( 0 );
   }
}
