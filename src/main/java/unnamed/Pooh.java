package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: makes the canvas, registers the message handler, connects to the game server at
 * the address of the setting "pooh.server" and shows the level grid.
 */
public final class Pooh extends MIDlet {
   static MIDlet midlet;
   /** The player whose data the server sends. */
   static Entity player = new Entity();

   protected final void startApp() {
      // startApp runs again after a pause, so the canvas and the session are made only once.
      if (midlet != null) {
         return;
      }
      midlet = this;
      Game.canvas = new MainCanvas();
      Display.getDisplay(this).setCurrent(Game.canvas);
      Game.canvas.refresh();
      PacketHandler.onCreate();
      // Runs before the canvas thread starts, so the loop begins with a session in place.
      startSession();
      (new Thread(Game.canvas)).start();
   }

   /** Opens the level grid and connects to the server; a connection error shows over the grid. */
   static void startSession() {
      Game.session = new Session();
      LevelSelectScreen.getInstance().show();
      String address = System.getProperty("pooh.server");
      try {
         // Without the setting, a local default server is used.
         Network.getInstance().connect(address == null ? "socket://localhost:7001" : address);
         // running is set only when connect returns without an exception.
         Game.session.running = true;
      } catch (IOException e) {
         Game.showMessage(e.toString());
      }
   }

   protected final void pauseApp() {
   }

   protected final void destroyApp(boolean unconditional) {
      Game.canvas.running = false;
      Network.getInstance().disconnect();
   }
}
