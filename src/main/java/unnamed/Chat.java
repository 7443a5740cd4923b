package unnamed;

/**
 * The chat with the bot: the line the player types (input) and the open chat (view, null while
 * none is open; log out drops it).
 */
final class Chat {
   /**
    * One input line, shared by every ChatView, which sets its title and done action.
    */
   static InputState input = new InputState();
   static ChatView view;
}
