package unnamed;

/**
 * ThreadStartAction's task: sells the player's animals of the owner's kind, as the helper's sell
 * menu does, off the game loop.
 */
final class OwnerRunnable implements Runnable {
   private final ThreadStartAction action;

   OwnerRunnable(ThreadStartAction action) {
      this.action = action;
   }

   public final void run() {
      // Runs the sale under the canvas's lock, so it never overlaps other code that holds that
      // lock.
      synchronized(Game.canvas) {
         new SellAction(this.action.owner.id).update();
      }
   }
}
