/*
 * Sets the shared Config delay to 20 and then runs the wrapped action, so that action sees the new
 * delay.
 */
package unnamed;

final class TimedAction20 implements Action {
   private final Action next;

   TimedAction20(Action next) {
      this.next = next;
   }

   public final void update() {
      Config.getInstance().setDelay(20);
      this.next.update();
   }
}
