/*
 * Exercises how the program handles the server's messages. Each test has the test server send a
 * message type whose fields are encoded by Emu.fields, then waits for the effect on shared static
 * state: area members, the local player, the current screen, GameState and the farm view. The
 * @Before method shows the level grid, clears dialogs, area members and plant views, and logs in
 * with message 1 under the id ME. Helpers read private fields such as the info line by reflection
 * and sample pixels of a frame painted the way the canvas paints it. Unknown ids and error codes
 * are checked to leave state unchanged.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The server's messages that PacketHandler takes, sent by the test's server. */
public class PacketHandlerTest {
   /**
    * Message 1 assigns this id to the local player, and messages naming it act on Pooh.player.
    */
   private static final int ME = 42;
   private Emu.Server server;

   @Before
   public void start() throws Exception {
      server = Emu.program();
      LevelSelectScreen.getInstance().show();
      Game.dialog = Game.popup = null;
      Area.members.removeAllElements();
      GameState.plantViews.removeAllElements();
      send(1, ME, "Pooh", 500, 7);
      // The handler runs apart from the test, so every send is followed by waiting for its effect.
      assertTrue(Emu.until(() -> Pooh.player.id == ME));
   }

   private void send(int type, Object... fields) throws Exception {
      server.send(type, Emu.fields(fields));
   }

   /** Message 51: id, name, parts (byte n, n x short), x, y (short), facing, 100 - percent (byte), level, exp (short). */
   private void addPlayer(int id, String name) throws Exception {
      // The worked values: parts count 2, y 150, and the percent byte 20, which becomes 100 - 20 =
      // 80.
      send(51, id, name, (byte) 2, (short) 11, (short) 12, (short) 100, (short) 150, (byte) 0, (byte) 20, (short) 3, (short) 5);
      assertTrue(Emu.until(() -> Area.find(id) != null));
   }

   /** Paints a frame of the screen and what is over it. */
   private static void paint() {
      Game.canvas.paint(Image.createImage(240, 320).getGraphics());
   }

   /** The colour at x, y of a frame painted as the canvas paints it. */
   private static int pixel(int x, int y) {
      Image img = Image.createImage(240, 320);
      Game.canvas.paint(img.getGraphics());
      int[] p = new int[1];
      img.getRGB(p, 0, 1, x, y, 1, 1);
      // The mask drops the alpha byte, so colours compare as 0xRRGGBB.
      return p[0] & 0xFFFFFF;
   }

   /** A private static field: the info line's text (Game.showInfo), the panel's details lines. */
   private static Object field(Class<?> c, String name) {
      try {
         java.lang.reflect.Field f = c.getDeclaredField(name);
         f.setAccessible(true);
         return f.get(null);
      } catch (ReflectiveOperationException e) {
         // Reflection errors become AssertionError, so the helper fits inside expressions without
         // a throws clause.
         throw new AssertionError(e);
      }
   }

   private static String info() {
      return (String) field(Game.class, "info");
   }

   @Test
   public void playersComeChangeStateAndLeave() throws Exception {
      addPlayer(7, "Bo");
      Player bo = Area.find(7);
      assertEquals("Bo", bo.name);
      assertEquals(2, bo.parts.size());
      assertEquals(150, bo.y);
      assertEquals(80, bo.percent);
      assertEquals(3, bo.level);
      assertSame(bo, ObjectRegistry.findById(7));
      // Message 57 sets a member's state; message 53 removes the member.
      send(57, 7, (byte) 13);
      assertTrue(Emu.until(() -> bo.state == 13));
      send(53, 7);
      assertTrue(Emu.until(() -> Area.find(7) == null));
   }

   @Test
   public void transfersSetCoinsAndStats() throws Exception {
      // Message 58 carries the target, 7, a result short of 0, the value and a kind byte. Kind 1
      // sets currency 0 to 900, and kind 2 sets stats[2].
      send(58, ME, 7, (short) 0, 900, (byte) 1);
      assertTrue(Emu.until(() -> Pooh.player.currencies[0] == 900));
      assertTrue(info().endsWith("900 " + Res.firstCurrency));
      send(58, ME, 7, (short) 0, 33, (byte) 2);
      assertTrue(Emu.until(() -> Pooh.player.stats[2] == 33));
      // Message 59 with result 1 reports its short, here 4, after the success text.
      send(59, ME, 7, (short) 1, (short) 4);
      assertTrue(Emu.until(() -> (Res.successText + ": 4").equals(info())));
   }

   @Test
   public void gridOpensAndAShortLastRowScrolls() throws Exception {
      // Byte 0 is the cell count, 27, and the cells follow it, so cells[27] = 9 lands at the
      // grid's index 26.
      byte[] cells = new byte[28];
      cells[0] = 27;
      cells[1] = 1;
      cells[27] = 9;
      server.send(60, cells);
      assertTrue(Emu.until(() -> Game.currentScreen == Grid.getInstance()));
      assertEquals(9, Grid.getInstance().cells[26]);
      Scroller view = Game.scroller;
      assertEquals(27, view.count);
      assertTrue(view.contentHeight > view.viewHeight);
      Game.canvas.pointerPressed(120, 200);
      Game.canvas.step();
      Game.canvas.pointerDragged(120, 100);
      Game.canvas.step();
      Game.canvas.pointerReleased(120, 100);
      // Dragging up scrolls to the end, where the offset equals contentHeight - viewHeight.
      assertEquals(view.contentHeight - view.viewHeight, view.offset);
      for (int i = 0; i < 5; i++) Emu.key(Canvas.KEY_NUM8);
      Emu.key(Canvas.KEY_NUM6);
      // Five moves down and one right reach cell 26, the last. It sits in the short last row and
      // must lie wholly inside the view.
      assertEquals(26, view.selected);
      assertTrue(view.itemY(26) + view.itemHeight <= view.y + view.viewHeight);
      assertEquals(0xFFFF00, pixel(view.itemX(26) + 1, view.itemY(26) + 1)); // the selected cell's frame
   }

   @Test
   public void activityJoinStartResultImagesLeave() throws Exception {
      // The level tables are swapped for minimal ones and restored in finally, so later tests see
      // the originals.
      Plant[] packs = Levels.seedPacks;
      Image[] sheets = Levels.sheets;
      FrameDef[] frames = Levels.frames;
      Plant crop = new Plant();
      crop.id = 3;
      crop.stageFrames = new int[7];
      FrameDef frame = new FrameDef();
      frame.width = frame.height = 8;
      Levels.seedPacks = new Plant[] { crop };
      Levels.sheets = new Image[] { Image.createImage(16, 16) };
      Levels.frames = new FrameDef[] { frame };
      try {
         addPlayer(7, "Bo");
         addPlayer(ME, "Pooh");
         // Message 82 adds each player's plant view: a remote one for 7 and the farm's own view
         // for ME.
         send(82, 7);
         send(82, ME);
         Farm farm = Farm.getInstance();
         assertTrue(Emu.until(() -> Game.currentScreen == farm));
         assertEquals(2, GameState.plantViews.size());
         assertTrue(Farm.findView(7).remote);
         assertSame(Area.find(ME), farm.myView.plant);
         send(86, true);
         // Message 86 with true starts the round; the own view's growth then reaches
         // PlantView.POINTS.
         assertTrue(Emu.until(() -> farm.myView.growth == PlantView.POINTS));
         send(87, 7, (byte) 2);
         send(87, ME, (byte) 2);
         assertTrue(Emu.until(() -> Farm.findView(7).path != null && farm.myView.plant.state == 2));
         send(84, ME, (short) 3);
         // Message 84 for ME marks the own view done and moves the farm to its wait sub-mode.
         assertTrue(Emu.until(() -> farm.myView.done && farm.subMode == farm.subModeWait));
         ByteArrayOutputStream png = new ByteArrayOutputStream();
         // BufferedImage type 2 is TYPE_INT_ARGB; the 4x4 PNG is written by ImageIO.
         javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, 2), "png", png);
         byte[] bytes = png.toByteArray();
         ByteArrayOutputStream m = new ByteArrayOutputStream();
         // Message 91: id, two shorts, an image flag byte and the PNG's length, followed by the
         // PNG bytes.
         m.write(Emu.fields(ME, (short) 3, (short) 0, (byte) 1, (short) bytes.length));
         m.write(bytes);
         server.send(91, m.toByteArray());
         assertTrue(Emu.until(() -> farm.phase == 2 && farm.imageStates[0] == 1));
         assertEquals(4, farm.images[0].getWidth());
         // targetX is taken from the own path's point at POINTS - 2.
         assertEquals(farm.myView.path[PlantView.POINTS - 2].px, farm.targetX);
         paint();
         int floats = Game.overlays.size();
         send(85, ME);
         assertTrue(Emu.until(() -> Farm.findView(ME) == null));
         // After ME leaves by message 85, the overlay list holds more entries than it did after
         // the last paint.
         assertTrue(Game.overlays.size() > floats);
         assertEquals(farm.subModeIdle, farm.subMode);
      } finally {
         Levels.seedPacks = packs;
         Levels.sheets = sheets;
         Levels.frames = frames;
      }
   }

   @Test
   public void tradeOfferIsShownAndAccepted() throws Exception {
      addPlayer(7, "Bo");
      // Message 88 is an offer from 7. It opens the trade panel with its row selected, and fire
      // answers with 88 carrying 7 and 2.
      send(88, 7, (byte) 2, (byte) 1, 250, (short) 3);
      assertTrue(Emu.until(() -> Game.currentScreen == InfoPanel.getInstance()));
      assertEquals(Res.tradeTitle, InfoPanel.current);
      assertEquals(0x806020, pixel(239, Game.font.size() + 9)); // the offer's row, selected
      Emu.key(Canvas.KEY_NUM5);
      DataInputStream reply = server.await(88);
      assertEquals(7, reply.readInt());
      assertEquals(2, reply.readByte());
   }

   @Test
   public void listDetailsAfterATransferBuffAndPair() throws Exception {
      send(58, ME, 7, (short) 0, 900, (byte) 1);
      send(54, "Top", (short) 2, "A", "B");
      send(55, (short) 1, "A: 5");
      Thread.sleep(200);
      assertTrue(Emu.until(() -> "Top".equals(InfoPanel.current)));
      Game.canvas.step();
      // Message 55 fills the panel's details lines, read by reflection, with "A: 5".
      assertEquals("[A: 5]", field(InfoPanel.class, "lines").toString());
      assertEquals(0x806020, pixel(239, Game.font.size() + 9)); // the list's first row, selected
      send(92, true, (short) 30);
      // Message 92 with true and 30 turns the buff on with 30 as its time; with false it turns it
      // off.
      assertTrue(Emu.until(() -> GameState.active && Pooh.player.buffTime == 30));
      send(92, false);
      assertTrue(Emu.until(() -> !GameState.active));
      addPlayer(7, "Bo");
      send(93, ME, 7);
      // Message 93 pairs ME with 7, keyed by 7, and reports both names on the info line.
      assertTrue(Emu.until(() -> new Integer(ME).equals(GameState.pairs.get(new Integer(7)))));
      assertEquals("Pooh - Bo", info());
   }

   @Test
   public void promptInvitationAndLeavingTheTeam() throws Exception {
      send(-69);
      assertTrue(Emu.until(() -> Game.dialog != null));
      Emu.key(Canvas.KEY_NUM5);
      // Fire on the prompt of -69 sends 54 with byte 0.
      assertEquals(0, server.await(54).readByte());
      addPlayer(7, "Bo");
      send(-68, (byte) 0, 7);
      assertTrue(Emu.until(() -> Game.dialog != null));
      Emu.key(Canvas.KEY_NUM5);
      assertEquals(7, server.await(-68).readInt());
      new LeaveTeamTask((short) 9).update();
      DataInputStream leave = server.await(56);
      assertEquals(9, leave.readShort());
      // Leaving team 9 sends 56 with the short 9 and the int -1, then 125.
      assertEquals(-1, leave.readInt());
      server.await(125);
      GameState.selectedId = 0;
      send(-68, (byte) 1, 7);
      // An invitation of kind 1 selects player 7 directly and sends 101 with 7, without a dialog.
      assertTrue(Emu.until(() -> GameState.selectedId == 7));
      assertEquals(7, server.await(101).readInt());
   }

   /** The error paths: texts instead of changes, a refused start, and ids that are not there. */
   @Test
   public void errorsRefusalsAndUnknownIds() throws Exception {
      Pooh.player.currencies[0] = 500;
      // A result short of -1 carries a text in place of the change, so the currency stays at 500.
      send(58, ME, 7, (short) -1, "no coins", 900, (byte) 1);
      assertTrue(Emu.until(() -> "no coins".equals(info())));
      send(59, ME, 7, (short) -1, "no stats");
      assertTrue(Emu.until(() -> "no stats".equals(info())));
      assertEquals(500, Pooh.player.currencies[0]);
      send(86, false, "full");
      assertTrue(Emu.until(() -> Game.dialog != null));
      Game.dialog = null;
      send(53, 99);
      send(57, 99, (byte) 2);
      send(82, 99);
      send(84, 99, (short) 1);
      send(85, 99);
      send(87, 99, (byte) 2);
      send(88, 99, (byte) 0, (byte) 1, 5, (short) 1);
      send(-68, (byte) 0, 99);
      send(93, 98, 99);
      // Message 93 for the unknown ids is sent last, so its pair entry is awaited before checking
      // that none of the earlier unknown ids changed views, dialog or screen.
      assertTrue(Emu.until(() -> GameState.pairs.containsKey(new Integer(98))));
      assertTrue(GameState.plantViews.isEmpty());
      assertNull(Game.dialog);
      assertSame(LevelSelectScreen.getInstance(), Game.currentScreen);
   }
}
