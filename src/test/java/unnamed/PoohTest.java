package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class PoohTest {
   /** The MIDlet started as the device starts it reaches the server and shows the level grid. */
   @Test
   public void startReachesServerAndShowsLevelGrid() throws Exception {
      Emu.Server server = Emu.program();
      server.send(1, Emu.fields(4242, "Pooh", 500, 7));
      assertTrue(Emu.until(() -> Pooh.player.id == 4242));
      assertEquals("Pooh", Pooh.player.name);
      assertEquals(500, Pooh.player.currencies[0]);
      assertEquals(7, Pooh.player.currencies[2]); // the second currency's own slot
      assertSame(LevelSelectScreen.instance, Emu.startScreen);
      assertTrue(Emu.startRunning);
      assertNotNull(Emu.startScreen.leftCommand);
   }

   /** With nothing listening at the server's address, a new session's connection error stays over the grid. */
   @Test
   public void noServerShowsErrorOverGrid() throws Exception {
      Emu.Server server = Emu.program();
      String address = System.getProperty("pooh.server");
      // Port 0 gets a free port; closing it leaves nothing listening there, so the connection is
      // refused.
      java.net.ServerSocket closed = new java.net.ServerSocket(0);
      System.setProperty("pooh.server", "socket://localhost:" + closed.getLocalPort());
      closed.close();
      // Cleared so the assertion below sees only the dialog raised by this failed connection.
      Game.dialog = null;
      Network.getInstance().disconnect();
      Game.canvas.step();
      Game.canvas.step();
      // Restored so the reconnect below reaches the emulated server again.
      System.setProperty("pooh.server", address);
      assertSame(LevelSelectScreen.instance, Game.currentScreen);
      assertNotNull(Game.dialog);
      // Clear the error and reconnect so the emulated server gets the new session.
      Game.dialog = null;
      Network.getInstance().disconnect();
      Game.canvas.step();
      server.accept();
   }
}
