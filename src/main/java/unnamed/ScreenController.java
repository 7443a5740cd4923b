package unnamed;

/**
 * Switches between the screens by their ids, and sends the screens' plain requests to the server.
 */
public final class ScreenController {
   /** Screen ids: 2 the level grid, 3 the card table, 4 the farm, 8 the main menu. */
   public void open(int id) {
      switch (id) {
      case 2:
         LevelSelectScreen.getInstance().show();
         break;
      case 3:
         DiscardScreen table = DiscardScreen.getInstance();
         table.show();
         table.load();
         break;
      case 4:
         FarmScreen farm = FarmScreen.getInstance();
         farm.show();
         farm.loadScene(Pooh.player.id, true);
         break;
      case 8:
         MenuScreen.getInstance().show(MenuAction.buildMainMenu(new java.util.Vector()), 0);
         break;
      }
   }

   /** Starts a request of the given type; commit() hands it to the server. */
   public void send(byte type) {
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
         network.out.writeShort(id);
         network.out.writeInt(value);
      } catch (java.io.IOException e) {
      }
      network.send();
   }
}
