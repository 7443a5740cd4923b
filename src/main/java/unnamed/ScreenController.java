package unnamed;

/**
 * Switches between the screens by their ids, and sends the screens' plain requests to the server.
 */
public final class ScreenController {
   /**
    * Screen ids: 2 and 9 the level grid, 3 the card table, 4 the player's farm (shown when its data arrives), 8 the main menu, 11 the
    * farm of the selected player, 21 the server's menu (list tab 0).
    */
   public void open(int id) {
      switch (id) {
      case 2:
      // 2 and 9 lead to the same grid.
      case 9:
         LevelSelectScreen.getInstance().show();
         break;
      case 3:
         DiscardScreen table = DiscardScreen.getInstance();
         table.show();
         // The table is shown and loaded before the seat request goes out.
         table.load();
         // Asks the server for a seat at a table of the chosen level (message 46).
         send((byte) 46);
         try {
            // The level byte follows the type byte in the same request.
            Network.getInstance().out.writeByte(GameState.selectedLevel);
         } catch (java.io.IOException e) {
         }
         commit();
         break;
      case 4:
      case 11:
         // Without plots the farm that comes (101) arrives as a new one: nothing of the farm before stays.
         FarmScreen.plots = null;
         // 4 loads the player's own farm, and 11 loads the farm of the selected player.
         FarmScreen.getInstance().loadScene(id == 4 ? Pooh.player.id : GameState.selectedId, true);
         break;
      case 21:
         openTab(0);
         break;
      case 8:
         // A fresh Vector each time, so entries of an earlier menu never carry over.
         MenuScreen.getInstance().show(MenuAction.buildMainMenu(new java.util.Vector()), 0);
         break;
      }
   }

   /** Starts a request of the given type; commit() hands it to the server. */
   public void send(byte type) {
      // Each send must be followed by commit, with the request's fields written between the two.
      Network.getInstance().prepare(type);
   }

   public void commit() {
      Network.getInstance().send();
   }

   /** Asks the server for a list (message 54 with the tab); its reply opens the list. */
   public void openTab(int tab) {
      Network network = Network.getInstance();
      network.prepare((byte) 54);
      try {
         // tab is written as one byte, so values above 255 lose their high bits.
         network.out.writeByte(tab);
      } catch (java.io.IOException e) {
      }
      network.send();
   }

   /** Asks the server to act on an entry of the current list (message 56: id, value). */
   public void request(short id, int value) {
      Network network = Network.getInstance();
      network.prepare((byte) 56);
      try {
         // The layout is the type byte, then the short id, then the int value.
         network.out.writeShort(id);
         network.out.writeInt(value);
      } catch (java.io.IOException e) {
      }
      network.send();
   }
}
