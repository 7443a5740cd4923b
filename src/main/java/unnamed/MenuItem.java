package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A command or list entry. Its activation either runs an action, gives a command id to the
 * current screen, gives a button id to the farm, or gives a list choice to the farm; an entry
 * with none of these closes the popup it is in.
 */
public class MenuItem {
   String label;
   private Action action;
   private int id = -1;
   private int arg;
   private FarmScreen farm;
   private boolean listChoice;

   MenuItem(String label, Action action) {
      this.label = label;
      this.action = action;
   }

   MenuItem(String label, int id) {
      this.label = label;
      this.id = id;
   }

   MenuItem(String label, int id, FarmScreen farm) {
      this.label = label;
      this.id = id;
      this.farm = farm;
   }

   MenuItem(String label, int type, int arg) {
      this.label = label;
      this.id = type;
      // For a list choice, id holds the type handed to onListItem.
      this.arg = arg;
      this.listChoice = true;
   }

   /**
    * The first kind that applies wins: action, then farm button, then list choice, then command
    * id.
    */
   public void activate() {
      if (this.action != null) {
         this.action.update();
      } else if (this.farm != null) {
         this.farm.onButton(this.id);
      } else if (this.listChoice) {
         FarmScreen.getInstance().onListItem(this.id, this.arg);
      } else if (this.id >= 0 && Game.currentScreen != null) {
         Game.currentScreen.onCommand(this.id, this.arg);
      } else {
         Game.dismissPopup();
      }
   }

   public void trigger() {
      // Same as activate.
      activate();
   }

   /** Paints the entry's picture in a list row whose top-left corner is x, y. */
   public void paint(Graphics g, int x, int y) {
   }

   /** Called while the entry is the selected one in a list, to fill the details text. */
   public void showDetails() {
   }
}
