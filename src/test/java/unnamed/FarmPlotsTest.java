package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** The farm's plots through the running program: farm messages in, keys and taps, requests out. */
public class FarmPlotsTest {
   /**
    * Shared across tests like the animals' server; the catalogue is sent only once.
    */
   static Emu.Server server;
   static final int ME = 42;

   @Before
   public void setUp() throws Exception {
      if (server == null) {
         server = Emu.program();
         server.send(1, Emu.fields(ME, "Pooh", 500, 7));
         // sheet "crops" cut in 7 frames; crop 1 (1 h, lives 2 h more); tools: 111 fertilizer, 120
         // pesticide, 121 weeding, 122 kind 5
         Vector c = list((byte) 1, "crops", (short) 7);
         // Seven frames of 16x16 side by side: frame i starts at x i*16, so frame 6 starts at 96.
         for (int i = 0; i < 7; i++) add(c, (byte) 0, (short) (i * 16), (short) 0, (short) 16, (short) 16);
         add(c, (byte) 1, (short) 1, "Ngô", "ngo", (short) 1, (short) 2, false, (short) 1, (short) 0, 10, 1);
         // One byte for each of the seven frames, 0 to 6.
         for (int i = 0; i < 7; i++) c.addElement((byte) i);
         add(c, (byte) 4, (short) 111, "Phân", (byte) 2, (byte) 0, 5, 0, true, (short) 120, "Thuốc", (byte) 3, (byte) 0, 5, 0, true);
         add(c, (short) 121, "Cuốc", (byte) 7, (byte) 0, 5, 0, true, (short) 122, "Nước", (byte) 5, (byte) 0, 5, 0, true);
         send(100, c);
         // Kind 60 is added locally so that the animal record in the entering test has a known
         // kind. Its category 4 and icon -1 match the fish.
         Level fish = new Level();
         fish.id = 60;
         fish.category = 4;
         fish.iconId = -1;
         Levels.animalKinds.addElement(fish);
      }
      Game.popup = Game.dialog = null;
      // Action and restore state outlive a test, so they are reset here.
      FarmScreen.actionState = -1;
      FarmScreen.restoreX = -1;
   }

   static Vector list(Object... v) {
      Vector l = new Vector();
      add(l, v);
      return l;
   }

   static void add(Vector l, Object... v) {
      for (int i = 0; i < v.length; i++) l.addElement(v[i]);
   }

   static void send(int type, Vector fields) throws Exception {
      Object[] v = new Object[fields.size()];
      fields.copyInto(v);
      server.send(type, Emu.fields(v));
   }

   /** A plot record: land type, crop, growTime, fertility, wither, dry, infested, overgrown. */
   static Object[] plot(int land, int crop, int grow, int fertility, boolean dry, boolean infested, boolean overgrown) {
      // Wither is always 0. grow is in minutes: 60 is one full hour.
      return new Object[] { (byte) land, (short) crop, grow, (byte) fertility, (byte) 0, dry, infested, overgrown };
   }

   static final Object[] EMPTY = plot(1, -1, 0, 100, false, false, false);
   /**
    * 60 minutes is crop 1's whole growing time, so this plot is ripe (stage 5).
    */
   static final Object[] RIPE = plot(1, 1, 60, 100, false, false, false);

   /** Sends the player's own farm with these plots (and seeds 1 x3, bag 111 x2, 120, 122) and frames until it is laid out. */
   static FarmScreen enter(Object[]... plots) throws Exception {
      // Farm header and plot count. The byte added after the plots is the animal count, zero here.
      Vector f = list(ME, (byte) 0, (byte) 0, (short) 0, 0, (byte) plots.length);
      for (int i = 0; i < plots.length; i++) add(f, plots[i]);
      f.addElement((byte) 0);
      send(101, f);
      // Stores: seeds 1 x3, no warehouse items, three bag pairs, and no stash.
      send(102, list((byte) 0, false, (byte) 1, (short) 1, (short) 3, (byte) 0, (byte) 3, (short) 111, (short) 2, (short) 120, (short) 1, (short) 122, (short) 1, (byte) 0));
      arrive();
      assertEquals(plots.length, FarmScreen.plots.size());
      return FarmScreen.getInstance();
   }

   static void frames(int n) {
      for (int i = 0; i < n; i++) Game.canvas.step();
   }

   /** Gives the messages sent time to arrive, then runs two frames. */
   static void arrive() throws Exception {
      Thread.sleep(50);
      frames(2);
   }

   static Plot plotAt(int i) {
      return (Plot) FarmScreen.plots.elementAt(i);
   }

   /** Puts the player on the cell left of plot i (block 0: cells 2..4 x 3..6), facing it. */
   static void face(int i) {
      // Plot i sits at column 2 + i/4, row 3 + i%4, and the player stands one cell to the left.
      // For i 5: plot at column 3, row 4, so the player is at x 60, y 108.
      Pooh.player.posX = Pooh.player.targetX = (2 + i / 4) * 24 - 12;
      Pooh.player.posY = Pooh.player.targetY = (3 + i % 4) * 24 + 12;
      Pooh.player.direction = Pooh.player.state = 0;
      frames(1);
   }

   static void hold(int key, int n) {
      // Holds the key for n frames and then releases it.
      Game.canvas.keyPressed(Canvas.KEY_NUM0 + key);
      frames(n);
      Game.canvas.keyReleased(Canvas.KEY_NUM0 + key);
   }


   /** Reads request type t and its shorts after the farm id. */
   static String request(int t, int shorts) throws Exception {
      DataInputStream in = server.await(t);
      StringBuffer b = new StringBuffer().append(in.readInt());
      for (int i = 0; i < shorts; i++) b.append(',').append(in.readShort());
      return b.toString();
   }

   static void tapCell(int col, int row) {
      // Cell centre in map pixels minus the view offset gives the screen point.
      Emu.tap(col * 24 + 12 - Tile.get().viewX, row * 24 + 12 - Tile.get().viewY);
   }

   @Test
   public void enteringLaysOutPlotsAnimalsAndStores() throws Exception {
      ObjectRegistry.mapId = 25; // arriving from the level map
      FarmScreen.animals.removeAllElements();
      Vector f = list(ME, (byte) 0, (byte) 1, (short) 2, 30, (byte) 2);
      add(f, RIPE);
      add(f, plot(2, -1, 0, 100, false, false, false));
      // Animal record: id 7, kind 60, age 100, health 90, hungry, first illness false, second
      // illness true, 3 products.
      add(f, (byte) 1, 7, (short) 60, 100, (byte) 90, true, false, true, (short) 3);
      send(101, f);
      arrive();
      assertSame(FarmScreen.getInstance(), Game.currentScreen);
      assertEquals(24, ObjectRegistry.mapId);
      assertEquals(21, ObjectRegistry.cols); // one column more for tier 1
      assertEquals(2, FarmScreen.farmLevel);
      Plot ripe = plotAt(0);
      assertEquals(5, ripe.stage);
      assertEquals('%', ObjectRegistry.tiles[ripe.row * ObjectRegistry.cols + ripe.col]);
      assertEquals('y', plotAt(1).tileId);
      // With two plots in rows 3 and 4, the cell two rows below the first plot follows the last
      // one.
      assertEquals(51, ObjectRegistry.cellTypes[(ripe.row + 2) * ObjectRegistry.cols + ripe.col]); // buy cell
      Animal a = (Animal) FarmScreen.animals.elementAt(0);
      assertEquals(7, a.id);
      assertTrue(a.hungry && a.sick[1] && !a.sick[0]);
      enter(EMPTY);
      assertEquals("Ngô", ((ItemStack) FarmScreen.getInventory().elementAt(0)).name);
      assertEquals("Phân", ((ItemStack) FarmScreen.bagItems.elementAt(0)).name);
      face(0); // the view moves to the plots
      javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(240, 320);
      Game.canvas.paint(img.getGraphics());
      int[] px = new int[1];
      img.getRGB(px, 0, 1, plotAt(0).col * 24 + 1 - Tile.get().viewX, plotAt(0).row * 24 + 1 - Tile.get().viewY, 1, 1);
      assertEquals(0x7A6A3A, px[0] & 0xFFFFFF); // the plot's ground, not cleared
      // Leaving through map 25 again gives back the 20-column layout that the other tests expect.
      ObjectRegistry.mapId = 25; // back to the map without tiers for the other tests
      enter(EMPTY);
      assertEquals(20, ObjectRegistry.cols);
   }

   @Test
   public void walkingWithKeysAndTouchPicksThePlotInFront() throws Exception {
      enter(EMPTY, EMPTY, plot(1, 1, 10, 100, false, false, false));
      Pooh.player.posX = Pooh.player.targetX = 11 * 24 + 12;
      Pooh.player.posY = Pooh.player.targetY = 7 * 24 + 12;
      // 60 frames cover 240 px, from x 276 to 36: 4 px a frame. The next hold moves four rows in
      // 24 frames at the same speed.
      hold(4, 60); // to x 36
      hold(2, 24); // to row 3
      assertEquals(-1, FarmScreen.cursor.x); // facing left, away from the plots
      // A single frame is enough to turn right without leaving the cell.
      hold(6, 1);
      frames(1);
      assertEquals(2, FarmScreen.cursor.x);
      assertEquals(3, FarmScreen.cursor.y);
      assertEquals(Res.labelSelect, FarmScreen.getInstance().centerCommand.label);
      // a tap on plot 1 walks the player to the cell left of it, and opens what the plot offers
      hold(8, 24);
      frames(1);
      tapCell(2, 4);
      frames(40);
      assertEquals(4, FarmScreen.cursor.y);
      assertEquals(4 * 24 + 12, Pooh.player.posY);
      assertEquals('"', plotAt(1).tileId); // the empty plot was cleared
      tapCell(2, 5); // plot 2, beside the one in front: its menu acts on it
      Emu.choose(2); // the fertilizer
      assertEquals(ME + ",2,111", request(105, 2));
      frames(12);
   }

   @Test
   public void clearingEmptyDeadAndLivingPlots() throws Exception {
      // 200 minutes is past crop 1's 1 h plus 2 h, so plot 1 is dead. Plot 2, at 10 minutes, is
      // still living.
      enter(EMPTY, plot(1, 1, 200, 100, false, false, false), plot(1, 1, 10, 100, false, false, false));
      face(0);
      Emu.key(Canvas.KEY_NUM5);
      assertEquals(Res.labelPlotAction + ";Nâng cấp;", Emu.labels()); // plot 0 also offers the upgrade
      Emu.choose(0);
      assertEquals(0, FarmScreen.actionState);
      frames(12);
      assertEquals(-1, FarmScreen.actionState);
      assertEquals('"', plotAt(0).tileId);
      face(1); // dead crop: cleared at once, and the server is told
      assertEquals(6, plotAt(1).stage);
      Emu.key(Canvas.KEY_NUM5);
      frames(12);
      assertEquals(ME + ",1,-1", request(103, 2));
      assertEquals(-1, plotAt(1).cropId);
      face(2); // living crop: the tool entry asks first
      Emu.key(Canvas.KEY_NUM5);
      assertEquals(Res.labelClose + ";" + Res.labelPlotAction + ";Phân(2);Nước(1);", Emu.labels());
      Emu.choose(1);
      assertNotNull(Game.dialog); // Res.msgClearPlot
      Emu.choose(0);
      frames(12);
      assertEquals(ME + ",2,-1", request(103, 2));
   }

   @Test
   public void plantingFromTheSeedMenuAndTheNoSeedsMessage() throws Exception {
      enter(EMPTY, EMPTY, EMPTY);
      face(1);
      // The first key clears the empty plot; once that action ends, the second key opens the seed
      // menu.
      Emu.key(Canvas.KEY_NUM5);
      frames(12);
      Emu.key(Canvas.KEY_NUM5);
      assertEquals("Ngô(3);", Emu.labels());
      Emu.choose(0);
      assertEquals(ME + ",1,1", request(103, 2));
      // The server confirms crop 1 on plot 1, which uses one of the three seeds.
      server.send(103, Emu.fields((short) 1, (short) 1));
      arrive();
      assertEquals(1, plotAt(1).cropId);
      assertEquals('%', plotAt(1).tileId);
      assertEquals(2, ((ItemStack) FarmScreen.getInventory().elementAt(0)).count);
      // With no seeds left, a dialog shows instead of a menu.
      FarmScreen.getInventory().removeAllElements();
      face(2);
      Emu.key(Canvas.KEY_NUM5);
      frames(12);
      Emu.key(Canvas.KEY_NUM5);
      assertNotNull(Game.dialog);
      assertNull(Game.popup);
   }

   @Test
   public void harvestingARipePlotFloatsTheYield() throws Exception {
      enter(EMPTY, RIPE);
      face(1);
      Game.overlays.removeAllElements();
      Emu.key(Canvas.KEY_NUM5);
      assertEquals(ME + ",1", request(104, 1));
      // Answer for plot 1: a yield of 5, which goes to the warehouse.
      server.send(104, Emu.fields((short) 1, 5));
      arrive();
      assertEquals(6, plotAt(1).stage);
      assertEquals(5, FarmScreen.findWarehouseItem(1).count);
      assertEquals(2, Game.overlays.size()); // the crop's picture and "+5"
   }

   @Test
   public void wateringADryPlot() throws Exception {
      enter(EMPTY, plot(1, 1, 10, 100, true, false, false));
      face(1);
      assertEquals('$', plotAt(1).tileId);
      Emu.key(Canvas.KEY_NUM5);
      assertEquals(1, FarmScreen.actionState);
      frames(12);
      assertEquals(ME + ",1,100", request(105, 2));
      assertFalse(plotAt(1).dry);
      assertEquals('%', plotAt(1).tileId);
   }

   @Test
   public void careWithBagItemsAndTheServersAnswer() throws Exception {
      enter(EMPTY, plot(1, 1, 10, 50, false, false, false));
      face(1);
      Emu.key(Canvas.KEY_NUM5); // fertility below 80: the fertilizer is used at once
      assertEquals(2, FarmScreen.actionState);
      assertEquals(ME + ",1,111", request(105, 2));
      frames(12);
      Game.overlays.removeAllElements();
      // Answer: plot 1, item 111 with 1 left, and the plot's new record. The overlay shows the
      // gain from 50 to 100 fertility.
      Vector r = list((short) 1, (short) 111, (short) 1);
      add(r, plot(1, 1, 10, 100, false, false, false));
      send(105, r);
      arrive();
      assertEquals(100, plotAt(1).fertility);
      assertEquals(1, ((ItemStack) FarmScreen.bagItems.elementAt(0)).count);
      assertEquals("+50", ((Object[]) Game.overlays.elementAt(0))[0]);
      Emu.key(Canvas.KEY_NUM5); // nothing to treat: the plot menu lists the bag items
      Emu.choose(3); // item 122, kind 5, plays as action 2
      assertEquals(2, FarmScreen.actionState);
      assertEquals(ME + ",1,122", request(105, 2));
      frames(12);
      enter(EMPTY, plot(1, 1, 10, 50, false, true, false));
      face(1);
      Emu.key(Canvas.KEY_NUM5); // infested and low on fertility: the pesticide goes first
      assertEquals(ME + ",1,120", request(105, 2));
      frames(12);
   }

   @Test
   public void upgradingAndBuyingLand() throws Exception {
      enter(EMPTY, EMPTY);
      face(0);
      Emu.key(Canvas.KEY_NUM5);
      // Entry 1 is the upgrade. The land menu's entry 1 asks for type 2, and the farm is then
      // reloaded.
      Emu.choose(1);
      assertEquals(Res.labelLandType1 + ";" + Res.labelLandType2 + ";" + Res.closeText + ";", Emu.labels());
      Emu.choose(1);
      assertEquals(ME + ",2", request(107, 1));
      assertEquals(String.valueOf(ME), request(101, 0));
      enter(plot(2, -1, 0, 100, false, false, false), EMPTY);
      assertEquals('y', plotAt(0).tileId);
      tapCell(2, 5); // the cell after the last plot
      assertEquals(String.valueOf(ME), request(106, 0));
      enter(EMPTY, EMPTY, EMPTY);
      // The third plot is back in column 2: 2 * 24 + 12 is 60.
      assertEquals(2 * 24 + 12, plotAt(2).posX);
   }

   @Test
   public void batchSowingAndBatchCareByTouch() throws Exception {
      enter(EMPTY, EMPTY, plot(1, 1, 10, 100, true, false, false), RIPE, RIPE);
      FarmScreen farm = FarmScreen.getInstance();
      // Key -7 is the right command; entry 6 of the pause menu is the sowing entry.
      Emu.key(-7); // the pause menu's sowing entry
      Emu.choose(6);
      assertEquals("Ngô(3);", Emu.labels());
      Emu.choose(0);
      tapCell(2, 3);
      tapCell(2, 4);
      // Time to walk to both picked plots and sow them in tap order.
      frames(120);
      assertEquals(ME + ",0,1", request(103, 2));
      assertEquals(ME + ",1,1", request(103, 2));
      // Key -6 is the left command, which ends sowing.
      Emu.key(-6); // Done
      assertEquals(-1, FarmScreen.movingFrom);
      // the pause menu by touch, its care entry: the player walks to the picked plots in turn,
      // harvests the ripe ones and waters the dry one
      Emu.tap(220, Game.screenHeight - 5);
      Emu.choose(7);
      // The taps pick plot 3, plot 2 and plot 4. The requests below come in that order, and the
      // player ends in row 3 beside plot 4.
      tapCell(2, 6);
      tapCell(2, 5);
      tapCell(3, 3);
      frames(90);
      assertEquals(ME + ",3", request(104, 1));
      assertEquals(ME + ",2,100", request(105, 2));
      assertEquals(ME + ",4", request(104, 1));
      assertEquals(3 * 24 + 12, Pooh.player.posY);
      farm.onCommand(5, 0);
   }

   @Test
   public void growthInUpdateAndRefreshPlot() throws Exception {
      enter(plot(1, 1, 30, 100, false, false, false), plot(1, 1, 181, 100, false, false, false),
            plot(1, 1, 59, 100, true, false, false));
      assertEquals(2, plotAt(0).stage);
      // 181 minutes is past the 180 that crop 1 grows and lives.
      assertEquals(6, plotAt(1).stage); // past its life
      assertEquals(4, plotAt(2).stage);
      assertEquals('$', plotAt(2).tileId);
      // One second short of 3600, so a second of real time makes the 59-minute plot ripe.
      plotAt(2).elapsed = 3599;
      long end = System.currentTimeMillis() + 1100;
      // Growth follows the clock, so frames alone are not enough; the loop runs for 1.1 s of real
      // time.
      while (System.currentTimeMillis() < end) {
         frames(1);
         Thread.sleep(10);
      }
      assertEquals(5, plotAt(2).stage);
      assertEquals(6, plotAt(1).stage); // dead plots do not grow
   }
}
