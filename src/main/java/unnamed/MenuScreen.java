package unnamed;

import java.util.Vector;

/**
 * The panel as a menu: one list of entries, the main menu among them.
 */
public class MenuScreen extends InfoPanel {
   /**
    * Map-to-screen factor for map drawing; 1 draws map pixels as screen pixels.
    */
   static int scale = 1;
   static int textHeight;
   static int barTextHeight;
   PlayerList list = PlayerList.get();

   public static MenuScreen getInstance() {
      // The shared panel must be a MenuScreen, or this cast throws ClassCastException.
      return (MenuScreen) InfoPanel.getInstance();
   }

   /** Shows the entries as the panel's only list. */
   public void show(Vector items, int mode) {
      setTabs(new String[] { Res.labelMainMenu }, new Vector[] { items }, null);
      show();
   }
}
