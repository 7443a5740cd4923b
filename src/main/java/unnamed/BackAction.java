package unnamed;

/**
 * The seed menu's entry that offers the land upgrade.
 */
public class BackAction extends ScreenAction {
   BackAction( String label ) {
      // Holds only a label; what choosing it does comes from ScreenAction.
      super( label );
   }
}
