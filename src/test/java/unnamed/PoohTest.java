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
      assertSame(LevelSelectScreen.instance, Emu.startScreen);
      assertTrue(Emu.startRunning);
      assertNotNull(Emu.startScreen.leftCommand);
   }
}
