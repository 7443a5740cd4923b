/*
 * Sets the shared Config delay to 100 and then runs the wrapped action, so that action sees the
 * new delay.
 */
package unnamed;

final class TimedAction100 implements Action {
   private final Action next;

   TimedAction100(Action next) {
      this.next = next;
   }

   public final void update() {
      Config.getInstance().setDelay(100);
      this.next.update();
   }
}
