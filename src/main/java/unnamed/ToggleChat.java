/*
 * Starts and stops a background chat sender. update sets the shared static autoChat flag and, when
 * turning on, resets the shared SessionState.tracker timer to 0 so the first text goes out at
 * once, then starts a new thread held in loop. run keeps going only while the flag is set and loop
 * still names its own thread, so turning off (which also clears loop) ends it within one 100 ms
 * tick.
 */
package unnamed;

import java.io.IOException;

/**
 * Turns auto chat on or off. While it is on, its thread says the auto chat's text (Session.input)
 * in the chat every 5 seconds: message 70, utf text.
 */
final class ToggleChat implements Runnable, Action {
   static boolean autoChat;
   private static Thread loop;
   private final boolean on;

   ToggleChat(boolean on) {
      this.on = on;
   }

   public final void update() {
      if(!this.on) {
         autoChat = false;
         loop = null;
         Game.showInfo("Đã tắt Auto Chat");
      } else if(!autoChat) {
         autoChat = true;
         SessionState.tracker.timer = 0;
         loop = new Thread(this);
         loop.start();
         Game.showInfo("Đã bật Auto Chat");
      }
   }

   public final void run() {
      SessionState state = SessionState.tracker;
      while(autoChat && loop == Thread.currentThread()) {
         if(state.timer <= 0) {
            // With 100 ms ticks, 5000 is 50 ticks, about 5 s between sends; a missing or empty
            // text still restarts the count.
            state.timer = 5000;
            InputState content = Session.input;
            if(content != null && content.text.length() > 0) {
               send(content.text);
            }
         }

         try {
            Thread.sleep(100L);
         } catch(InterruptedException e) {
         }

         state.timer -= 100;
      }
   }

   private static void send(String text) {
      synchronized(Game.canvas) {
         Connection c = Screen.get();
         c.prepare((byte)70);
         try {
            c.out.writeUTF(text);
         } catch(IOException e) {
         }

         c.send();
      }
   }
}
