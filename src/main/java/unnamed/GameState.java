package unnamed;

import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.*;

/**
 * The state that the server's messages keep (PacketHandler): the area's players (kept in
 * Area.members), the views of the shared activity, the buff, the pairs of players, and the
 * choices that the screens pass on (selectedLevel, selectedId).
 */
public class GameState  {
   private static GameState instance;
   /** The buff is on (message 92); Pooh.player.buffTime is its time. */
   static boolean active;
   /**
    * Loaded when the class is first used, from the pack open at that moment; a missing file gives
    * a 1x1 blank.
    */
   static Image arrowImage = ImageLoader.load("up");
   static int pendingState;
   static int pendingTab;
   /** The views of the players in the shared activity (PlantView). */
   static Vector plantViews = new Vector();
   static int selectedId;
   static byte selectedLevel;
   /** The player the user chose last (Auto Kiss's target), in the player's area while Area has it. */
   static Entity target = new Entity();
   /** Paired players (message 93): each id to the other's (Integer to Integer). */
   static Hashtable pairs = new Hashtable();
   /** The farm menu's money entry: shows what the player has. */
   MenuItem coinCommand = new MenuItem(Res.firstCurrency, new Action() {
      public void update() {
         Game.showMessage(describe());
      }
   });


   public static GameState getInstance() {
      if (instance == null) {
         instance = new GameState();
      }
      return instance;
   }

   /** A player came into the area (message 51); one already there with its id is replaced. */
   public static void addPlant(Plant plant) {
      // Removing first keeps each id in the area once, but it also drops the player's PlantView.
      removePlant(plant.id);
      Area.members.addElement(plant);
      // The target may be the player who just arrived, so its areaId is checked again.
      setTarget(target.id);
   }

   /** A player left the area (message 53), and so the activity too. */
   public static void removePlant(int id) {
      Plant plant = Area.find(id);
      if (plant != null) {
         Area.members.removeElement(plant);
      }
      PlantView view = Farm.findView(id);
      if (view != null) {
         plantViews.removeElement(view);
      }
      // The target keeps its id, and its areaId becomes -1 once the player is no longer in Area.
      setTarget(target.id);
   }

   /** The target is player id, in the player's area (areaId) while 51 has brought it and 53 not taken it out. */
   static void setTarget(int id) {
      target.id = id;
      target.areaId = Area.find(id) != null ? Pooh.player.areaId : -1;
   }

   /** A player's state (message 57); 2 and 13 are the states of the shared activity. */
   public static void setPlantState(int id, byte state) {
      Plant plant = Area.find(id);
      if (plant != null) {
         plant.state = state;
      }
   }

   /**
    * A transfer went through (kind 0: message 58, coins or stats between from and to; kind 1:
    * message 59 with its value); the info line tells it.
    */
   public void onTransfer(int kind, int from, int to, short result, int value) {
      StringBuffer text = new StringBuffer(Res.successText);
      if (kind == 1) {
         text.append(": ").append(value);
      } else if (from == Pooh.player.id || to == Pooh.player.id) {
         text.append(": ").append(Pooh.player.currencies[0]).append(' ').append(Res.firstCurrency);
      }
      Game.showInfo(text.toString());
      // InfoPanel.update then lays out again and refills the details, so the money shown there is
      // current.
      InfoPanel.dirty = true;
   }

   /** The player's money, the last line of an entry's details. */
   public static String describe() {
      return Pooh.player.currencies[0] + " " + Res.firstCurrency + ", " + Pooh.player.currencies[2] + " " + Res.secondCurrency;
   }

   /**
    * Opens the panel under title while the server's list of the tab comes (message 54 with the
    * tab; its answer fills the panel).
    */
   public void openCategory(String title, int tab) {
      InfoPanel panel = InfoPanel.getInstance();
      // One tab with an empty list stands in until the server's answer fills it.
      panel.setTabs(new String[] { title }, new Vector[] { new Vector() }, null);
      panel.show();
      ScreenManager.getInstance().openTab(tab);
   }

   /** Two players became a pair (message 93); the info line names them. */
   public void updatePair(int first, int second) {
      // Stored both ways so that either id finds its partner.
      pairs.put(new Integer(first), new Integer(second));
      pairs.put(new Integer(second), new Integer(first));
      Game.showInfo(nameOf(first) + " - " + nameOf(second));
   }

   private static String nameOf(int id) {
      Plant plant = Area.find(id);
      // Tries an area member's name first, then the player's own name, and falls back to the id in
      // digits.
      return plant != null ? plant.name : id == Pooh.player.id ? Pooh.player.name : String.valueOf(id);
   }

   /** The buff's sign in the top right corner while it is on: its time on a green disc. */
   public static void paintBuff(Graphics g) {
      if (active) {
         // The disc is the font height plus 4 px and sits 2 px in from the top and right edges.
         int size = Game.smallFont.size() + 4;
         g.setColor(0x30A030);
         g.fillArc(Game.screenWidth - size - 2, 2, size, size, 0, 360);
         g.setColor(0xFFFFFF);
         // Anchor 2 centres the time on the disc's middle x.
         Game.smallFont.drawString(g, String.valueOf(Pooh.player.buffTime), Game.screenWidth - size / 2 - 2, 4, 2);
      }
   }

   /** A bar 40 px wide centred on x, filled to percent, with the label after it. */
   public static void drawProgress(Graphics g, String label, int x, int y, byte percent) {
      g.setColor(0x404040);
      // Starting at x - 20 centres the 40 px bar on x.
      g.fillRect(x - 20, y, 40, 4);
      g.setColor(0x40C040);
      // percent is expected to run 0 to 100, for example 50 gives 40 * 50 / 100 = 20 px filled.
      g.fillRect(x - 20, y, 40 * percent / 100, 4);
      g.setColor(0xFFFFFF);
      // The label starts 2 px past the bar's right end and 4 px higher.
      Game.smallFont.drawString(g, label, x + 22, y - 4, 0);
   }
}
