package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The area the player is in: its players (message 51 adds one, 53 removes it), and the views of
 * those in the shared activity (GameState.plantViews).
 */
public final class Area {
   /** The area's players, as Player (Plant) objects. */
   static Vector members = new Vector();

   /** The player with the given id, or null. */
   public static Player find(int id) {
      // Linear scan; a member with a matching id that is not a Player is passed over.
      for (int i = 0; i < members.size(); i++) {
         Plant member = (Plant) members.elementAt(i);
         if (member.id == id && member instanceof Player) {
            return (Player) member;
         }
      }
      return null;
   }

   /**
    * Paints the players standing on their places (x, y: the feet, in unscaled area pixels) with
    * their names, then the activity's views over them.
    */
   public static void paint(Graphics g) {
      int s = MenuScreen.scale;
      for (int i = 0; i < members.size(); i++) {
         Plant member = (Plant) members.elementAt(i);
         // Positions are scaled only when drawn; the last argument marks the local player's own
         // figure.
         member.draw(g, member.x * s, member.y * s, member.id == Pooh.player.id);
      }
      // The activity's views are drawn after every member, so they lie on top.
      for (int i = 0; i < GameState.plantViews.size(); i++) {
         ((PlantView) GameState.plantViews.elementAt(i)).paint(g);
      }
   }
}
