package unnamed;

/**
 * Switches the character: message 72, no fields; the server answers with the new character's
 * message 1.
 */
final class HelpAction implements Action {
   public final void update() {
      Connection c = Screen.get();
      // Nothing follows the message id, and the character changes only when the reply arrives.
      c.prepare((byte)72);
      c.send();
   }
}
