package unnamed;

final class TimedAction20 implements GameRenderer {
   private final GameRenderer next;

   TimedAction20(GameRenderer next) {
      this.next = next;
   }

   public final void update() {
      // The delay is set before delegating, so next runs with it already in effect.
      Config.getInstance().setDelay(20);
      this.next.update();
   }
}
