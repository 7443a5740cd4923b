package unnamed;

/**
 * Opens the chat with the bot, made on first use with BotChatAction as its send action.
 */
final class ExitAction implements Action {
   public final void update() {
      // The view is made once; later uses reopen the same ChatView.
      if(Chat.view == null) {
         Chat.view = new ChatView(new BotChatAction());
      }

      Chat.view.show();
   }
}
