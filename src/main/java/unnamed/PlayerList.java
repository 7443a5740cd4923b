package unnamed;

import java.util.Vector;

/** The players whose farms can be visited; the server sends it as message 123. */
public final class PlayerList {
   private static PlayerList instance;
   /**
    * Static, so the list outlives instances. set replaces the whole Vector.
    */
   private static Vector players = new Vector();
   /**
    * True between show(true) and the next list; only then does set show the list.
    */
   private boolean waiting;

   public static PlayerList get() {
      if (instance == null) {
         instance = new PlayerList();
      }
      return instance;
   }

   public static PlayerInfo find(int id) {
      // The first match wins; null when the id is not listed.
      for (int i = 0; i < players.size(); i++) {
         PlayerInfo player = (PlayerInfo) players.elementAt(i);
         if (player.id == id) {
            return player;
         }
      }
      return null;
   }

   /** Asks the server for the list again (message 125). */
   public void reload() {
      Connection c = Screen.get();
      c.prepare((byte) 125);
      c.send();
   }

   /** Shows the list as a popup; with fresh, asks the server first and shows the list it sends. */
   public void show(boolean fresh) {
      if (fresh) {
         this.waiting = true;
         reload();
         return;
      }
      Vector items = new Vector();
      for (int i = 0; i < players.size(); i++) {
         PlayerInfo player = (PlayerInfo) players.elementAt(i);
         // Names are made once, when first shown; after that name is not null.
         if (player.name == null) {
            player.loadName(player.rawName);
         }
         items.addElement(new MenuItem(player.name, player));
      }
      // Close is always the last entry, even when the list is empty.
      items.addElement(Game.closeItem);
      Game.showMenu(null, items);
   }

   /** Takes the list from message 123, and shows it when show asked for it. */
   void set(Vector list) {
      players = list;
      if (this.waiting) {
         this.waiting = false;
         show(false);
      }
   }
}
