package unnamed;

/**
 * The helpers' state in a session. timer counts down the milliseconds to the next auto chat.
 */
final class SessionState {
   static SessionState tracker = new SessionState();
   int timer;

   /**
    * Ends the helpers of the session: auto chat and auto kiss stop, the timer starts over.
    */
   public void update() {
      // Both helpers stop here, and nothing here starts them again.
      ToggleChat.autoChat = false;
      AutoKissTask.running = false;
      this.timer = 0;
   }
}
