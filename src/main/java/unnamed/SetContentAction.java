package unnamed;

/**
 * Asks for the auto chat's text (Session.input).
 */
final class SetContentAction implements Action {
   public final void update() {
      // Made once and reused by every later call.
      if(Session.input == null) {
         Session.input = new InputState();
      }

      Session.input.title = "Auto Chat";
      Session.input.update();
   }
}
