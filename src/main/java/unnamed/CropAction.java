package unnamed;

import java.io.IOException;

/** Accepts a player's invitation (message -68 kind 0): message -68 to the server with the player's id. */
final class CropAction implements Action {
   private final int playerId;

   CropAction(int playerId) {
      this.playerId = playerId;
   }

   public final void update() {
      Connection c = Screen.get();
      c.prepare((byte) -68);
      try {
         // A failed write is swallowed, so send below still runs.
         c.out.writeInt(this.playerId);
      } catch (IOException e) {
      }
      c.send();
   }
}
