/*
 * Echoes the typed chat text into the view and clears the input, then on a new thread waits about
 * a second and appends a random bot reply.
 */
package unnamed;

final class BotChatAction implements Runnable, Action {
   ChatView chatView;

   public final void update() {
      this.chatView.addLine(new StringBuffer("You: ").append(Chat.input.text).toString());
      Chat.input.setText("");
      (new Thread(this)).start();
   }

   public final void run() {
      try {
         Thread.sleep(1000L);
      } catch(InterruptedException e) {
         ;
      }

      this.chatView.addLine(new StringBuffer("BOT: ").append(BotReplies.randomReply()).toString());
   }
}
