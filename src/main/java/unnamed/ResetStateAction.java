/*
 * Sets the held SessionState's timer back to 0 when triggered.
 */
package unnamed;

final class ResetStateAction implements Action {
   private SessionState state;

   ResetStateAction(SessionState state) {
      this.state = state;
   }

   public final void update() {
      this.state.timer = 0;
   }
}
