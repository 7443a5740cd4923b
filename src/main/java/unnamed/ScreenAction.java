package unnamed;

/**
 * A menu entry. Made with a label it offers the land upgrade (FarmScreen.showConfirm, the
 * choice of land type). Made with a screen number it is the action of a main-menu entry.
 */
public class ScreenAction extends MenuItem implements Action {
   /**
    * -1 marks an entry made with a label; any other value is a main-menu screen.
    */
   private int screen = -1;

   ScreenAction( String label ) {
      super( label, ( Action ) null );
   }

   ScreenAction( int screen ) {
      super( null, ( Action ) null );
      this.screen = screen;
   }

   public void activate() {
      // Choosing the entry and running it as an action do the same thing.
      update();
   }

   public void update() {
      if ( this.screen == -1 )
      {
         FarmScreen.showConfirm( this.label );
      }
      else
      {
         // A main-menu entry: the server is asked to run entry screen (message 56: short screen, int 0).
         ScreenManager.getInstance().request( ( short ) this.screen, 0 );
      }
   }
}
