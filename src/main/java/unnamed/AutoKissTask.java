/*
 * Sends action code 101 to the current target on a background thread every four seconds. It stops
 * when the player's area id matches the target's, or when the shared running flag is cleared.
 * update either starts that thread or clears the flag, depending on the enabled value given at
 * construction.
 */
package unnamed;

final class AutoKissTask implements Runnable, Action {
   /**
    * Static, so it is shared by all instances: update on any disabled instance stops whichever
    * loop is running.
    */
   public static boolean running = false;

   private boolean enabled;

   public AutoKissTask(boolean enabled) {
      this.enabled = enabled;
   }

   public final void update() {
      // Quits the application when the check string does not have the expected length
      if(AppInfo.signature.length() != 30) {
         Pooh.midlet.notifyDestroyed();
      }
      // Runs even after notifyDestroyed above, since there is no return after that call.
      if (!this.enabled) {
         running = false;
      } else {
         // Checks the shared flag so a second loop is not started while one is already running.
         if (!running) {
            (new Thread(this)).start();
            Game.showInfo("Đã bật Auto Kiss");
         }

      }
   }

   public final void run() {
      running = true;

      while(running) {
         if (Pooh.player.areaId == GameState.target.areaId) {
            this.enabled = false;
            running = false;
            Game.showInfo("Đã tắt Auto Kiss");
            return;
         }

         ActionSender.getInstance().send(GameState.target.id, 101);

         try {
            Thread.sleep(4000L);
         } catch (InterruptedException ignored) {
         }
      }

      // Reached when update cleared running from another thread; because of the sleep, the stop
      // can take up to four seconds to happen.
      Game.showInfo("Đã tắt Auto Kiss");
   }
}
