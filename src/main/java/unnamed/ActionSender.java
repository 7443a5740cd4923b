package unnamed;

import java.io.IOException;

/**
 * Sends a player action to another player: message 71, int player id, short action (101 is a kiss).
 */
final class ActionSender {
   private static ActionSender instance;

   public static ActionSender getInstance() {
      if(instance == null) {
         instance = new ActionSender();
      }

      return instance;
   }

   /**
    * Safe from any thread: the canvas lock keeps the message apart from those the game loop sends.
    */
   public void send(int playerId, int action) {
      // Without the lock another thread's prepare could reset the shared Connection buffer between
      // this prepare and send.
      synchronized(Game.canvas) {
         Connection c = Screen.get();
         c.prepare((byte)71);
         try {
            c.out.writeInt(playerId);
            c.out.writeShort(action);
         } catch(IOException e) {
         }

         c.send();
      }
   }
}
