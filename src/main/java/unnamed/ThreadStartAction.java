/*
 * Each time it is triggered, starts a new thread running an OwnerRunnable that is given this
 * action, and through it the owner Level.
 */
package unnamed;

final class ThreadStartAction implements Action {
   public Level owner;

   public ThreadStartAction(Level owner) {
      this.owner = owner;
   }

   public final void update() {
      OwnerRunnable task = new OwnerRunnable(this);
      (new Thread(task)).start();
   }
}
