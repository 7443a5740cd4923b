package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** The farm's shop, warehouse, buildings and ways out through the running program. */
public class FarmShopTest {
   static Emu.Server server;
   static final int ME = 42, OTHER = 7;

   @Before
   public void setUp() throws Exception {
      if (server == null) {
         server = Emu.program();
         server.send(1, Emu.fields(ME, "Pooh", 500, 7));
         // catalogue: no sheets or frames, crop 1 (prices 10 and 2), tools 111 (5 and 1, for sale) and 120 (not for sale)
         server.send(100, Emu.fields((byte) 0, (short) 0, (byte) 1, (short) 1, "Ngô", "ngo", (short) 1, (short) 2, false,
               (short) 1, (short) 0, 10, 2, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
               (byte) 2, (short) 111, "Phân", (byte) 2, (byte) 0, 5, 1, true, (short) 120, "Thuốc", (byte) 3, (byte) 0, 5, 0, false));
         // The player list holds only the other farm's owner.
         server.send(123, Emu.fields((byte) 1, OTHER, "Tigger"));
         // animal kind 50: a coop animal of 30 minutes, prices 20 and 3
         server.send(116, Emu.fields((byte) 1, (short) 50, "Gà", "", (byte) 1, (short) 30, (short) 50, "p", (short) 0, (byte) 3,
               (short) 0, (short) 0, (short) 0, "", "1", "5", "9", 20, 3));
         // This setup block runs only once; map 25 means no tiers.
         FarmScreen.animals.removeAllElements(); // other tests' animals, of other kinds
         ObjectRegistry.mapId = 25;
      }
      enter(ME);
   }

   /** Enters farm owner (one empty plot); stores: seeds 1 x3, warehouse crop 1 x5, bag 111 x2, no stash. */
   static void enter(int owner) throws Exception {
      // Cleared so that the wait below only ends once this entry's 121 has arrived.
      FarmScreen.plotStats = null;
      server.send(101, Emu.fields(owner, (byte) 0, (byte) 0, (short) 1, 0, (byte) 1, (byte) 1, (short) -1, 0, (byte) 100,
            (byte) 0, false, false, false, (byte) 0));
      server.send(102, Emu.fields((byte) 0, false, (byte) 1, (short) 1, (short) 3, (byte) 1, (short) 1, (short) 5,
            (byte) 1, (short) 111, (short) 2, (byte) 0));
      // the building: at 100, 200, icon 3, not built, 4 goods waiting, floated from 2 places
      server.send(121, Emu.fields((short) 100, (short) 200, (short) 3, (byte) 0, (short) 4, (byte) 2, (short) 0, (short) 0, (short) 10, (short) 0));
      assertTrue(Emu.until(() -> FarmScreen.plotStats != null));
      Game.popup = Game.dialog = null;
      Game.overlays.removeAllElements();
   }

   static void open(int which) throws Exception {
      server.send(126, Emu.fields((byte) which));
      // Any one of the three outcomes ends the wait.
      Emu.until(() -> Game.currentScreen == InfoPanel.getInstance() || Game.popup != null || Game.dialog != null);
   }

   static void paint() {
      Game.canvas.paint(javax.microedition.lcdui.Image.createImage(240, 320).getGraphics());
   }

   static void key(int k) {
      // Negative codes are soft keys and pass through unchanged; 0 to 9 become number keys.
      Emu.key(k < 0 ? k : Canvas.KEY_NUM0 + k);
   }

   static void keys(int k, int n) {
      for (int i = 0; i < n; i++) key(k);
   }


   /** Reads request t's fields as the given kinds: b byte, s short, i int. */
   static String request(int t, String kinds) throws Exception {
      DataInputStream in = server.await(t);
      StringBuffer b = new StringBuffer();
      for (int i = 0; i < kinds.length(); i++) {
         char k = kinds.charAt(i);
         b.append(i > 0 ? "," : "").append(k == 'b' ? in.readByte() : k == 's' ? in.readShort() : in.readInt());
      }
      return b.toString();
   }

   static ItemStack seeds(int id) {
      return ItemStack.find(FarmScreen.getInventory(), id);
   }

   @Test
   public void buyingASeedPackAToolAndAnAnimalFromTheShop() throws Exception {
      open(0);
      InfoPanel panel = InfoPanel.getInstance();
      assertSame(panel, Game.currentScreen);
      assertEquals(Res.tabSeeds + Res.tabTools + Res.tabWarehouse, panel.titles[0] + panel.titles[1] + panel.titles[2]);
      paint();
      key(5); // the seed pack: the quantity, then the payment
      assertTrue(InfoPanel.isQuantityMode());
      // Two presses of 6 raise the quantity to 3: 3 x 10 is 30 and 3 x 2 is 6.
      keys(6, 2);
      key(5);
      assertEquals("30 " + Res.firstCurrency + ";6 " + Res.secondCurrency + ";" + Res.closeText + ";", Emu.labels());
      key(5);
      assertEquals("1,3,0", request(118, "ssb"));
      // The answer adds 3 seeds to the 3 in store, and money becomes 470, that is, 500 - 30.
      server.send(118, Emu.fields((short) 1, 3, 470, (byte) 0));
      assertTrue(Emu.until(() -> seeds(1).count == 6));
      assertEquals(470, Pooh.player.currencies[0]);
      key(6); // the tools tab: the one for sale, bought at its second price
      assertEquals(1, panel.lists[1].size());
      paint();
      key(5);
      key(5);
      // Moves to the second price, which is paid in currency 2.
      keys(8, 1);
      key(5);
      assertEquals("111,1,2", request(118, "ssb"));
      server.send(118, Emu.fields((short) 111, 1, 6, (byte) 2));
      assertTrue(Emu.until(() -> ItemStack.find(FarmScreen.bagItems, 111).count == 3));
      assertEquals(6, Pooh.player.currencies[2]); // the second currency's own slot
      assertEquals(470, Pooh.player.currencies[0]);
      key(4); // the animal kind after the seed pack: two at the second price, then the farm with them
      key(8);
      paint();
      key(5);
      key(6);
      key(5);
      // Two animals: 2 x 20 is 40 and 2 x 3 is 6.
      assertEquals("40 " + Res.firstCurrency + ";6 " + Res.secondCurrency + ";" + Res.closeText + ";", Emu.labels());
      keys(8, 1);
      key(5);
      assertEquals("50,2,2", request(118, "ssb"));
      server.send(118, Emu.fields((short) 50, 2, 0, (byte) 2));
      // Buying an animal drops the plots until the farm's next 101.
      assertTrue(Emu.until(() -> FarmScreen.plots == null));
      assertEquals(0, Pooh.player.currencies[2]);
      assertEquals(470, Pooh.player.currencies[0]);
      server.send(101, Emu.fields(ME, (byte) 0, (byte) 0, (short) 1, 0, (byte) 1, (byte) 1, (short) -1, 0, (byte) 100,
            (byte) 0, false, false, false, (byte) 1, 9, (short) 50, 0, (byte) 100, false, false, false, (short) 0));
      assertTrue(Emu.until(() -> Game.currentScreen == FarmScreen.instance));
      assertEquals(50, ((Animal) ObjectRegistry.actors.elementAt(0)).kindId);
   }

   @Test
   public void sellingFromTheWarehouseAndNotOnAnothersFarm() throws Exception {
      open(1);
      InfoPanel panel = InfoPanel.getInstance();
      assertEquals(Res.tabWarehouse + Res.tabStock, panel.titles[0] + panel.titles[1]);
      assertEquals(2, panel.lists[1].size()); // the seed stack and the bag item
      key(6);
      paint();
      key(4);
      paint();
      key(5);
      assertEquals("1,5", request(119, "si"));
      server.send(120, Emu.fields(5, 550, (short) 1));
      assertTrue(Emu.until(() -> FarmScreen.findWarehouseItem(1) == null));
      assertEquals(550, Pooh.player.currencies[0]);
      assertSame(panel, Game.currentScreen); // opened again, without the sold stack
      assertEquals(0, panel.lists[0].size());
      panel.close();
      enter(OTHER);
      FarmScreen.openWarehouse();
      assertNotSame(panel, Game.currentScreen);
      assertNotNull(Game.dialog); // Res.msgNotOwnFarm
   }

   @Test
   public void theBuildingCollectsBuildsAndTheSecondBuildingsCommands() throws Exception {
      open(2);
      assertEquals(Res.labelCollect + "(4);" + Res.labelBuild + ";" + Res.labelInfo + ";", Emu.labels());
      key(5);
      server.await(85);
      server.send(122, Emu.fields((short) 120, (short) 4));
      assertTrue(Emu.until(() -> FarmScreen.findStashItem(120) != null));
      assertEquals(4, FarmScreen.findStashItem(120).count);
      assertEquals(0, FarmScreen.plotStats.pendingCount);
      assertEquals(3, Game.overlays.size()); // an icon from each place, and the coins
      open(2);
      key(5);
      assertEquals("3,0,0", request(120, "bbb")); // build
      server.send(121, Emu.fields((short) 100, (short) 200, (short) 3, (byte) 1, (short) 0, (byte) 0));
      open(2);
      assertEquals(Res.labelEnter + ";" + Res.labelInfo + ";", Emu.labels());
      key(5);
      assertEquals("4,0,0", request(120, "bbb")); // enter
      open(2);
      keys(8, 1);
      key(5);
      server.await(87);
      FarmScreen farm = FarmScreen.getInstance();
      // Buttons 3 to 11 map in order to these op and argument pairs; for example, button 7 sends
      // op 3 with argument 0.
      int[] ops = { 1, 1, 2, 2, 3, 4, 5, 5, 0 };
      int[] args = { 0, 1, 0, 1, 0, 0, 1, 2, 0 };
      for (int b = 3; b <= 11; b++) {
         farm.onButton(b);
         assertEquals(ops[b - 3] + ",1," + args[b - 3], request(120, "bbb"));
      }
      farm.onButton(12); // the warehouse upgrade asks first
      key(5);
      assertEquals("0,0", request(122, "bi"));
      farm.onButton(14);
      assertEquals("6,1,2", request(120, "bbb"));
   }

   @Test
   public void theUpgradesPanelUnlocksAndAShopEntryIsChosen() throws Exception {
      server.send(127, Emu.fields((byte) 1, (short) 9, "Tiệm", "Bán hạt"));
      open(3);
      InfoPanel panel = InfoPanel.getInstance();
      assertEquals(1, InfoPanel.selectedTab);
      assertEquals(Res.labelUnlock, panel.leftCommand.label);
      key(-6);
      server.await(92); // ready: unlocked, not a question about leaving
      assertNull(Game.dialog);
      // With a regrow pending, the unlock command opens the store instead of sending 92.
      FarmScreen.pendingRegrow = 60;
      open(3);
      key(-6);
      assertEquals("0,0,0", request(120, "bbb")); // still waiting: the store opens
      open(3);
      key(4);
      key(5);
      assertEquals("9", request(123, "s"));
      panel.close();
   }

   @Test
   public void leavingTheMapRefreshPlayersAndMenus() throws Exception {
      FarmScreen farm = FarmScreen.getInstance();
      key(-7); // the free right command opens the pause menu
      assertEquals(Res.firstCurrency + ";" + Res.labelMainMenu + ";" + Res.labelNext + ";" + Res.labelLeave + ";" + Res.quitLabel + ";"
            + Res.labelPlayers + ";" + Res.labelSow + ";" + UiText.farmMenuItems[0] + ";", Emu.labels());
      Emu.choose(4); // leave the farm: Res.msgLeaveFarm, yes
      assertNotNull(Game.dialog);
      key(5);
      assertEquals("-1", request(121, "s"));
      enter(ME);
      open(4); // the map question, answered with command 54
      key(5);
      assertEquals("25,0", request(124, "ss"));
      key(-7);
      Emu.choose(2); // refresh
      assertEquals(String.valueOf(ME), request(101, "i"));
      Emu.tap(220, Game.screenHeight - 5); // the right command by touch
      Emu.choose(3); // the level map
      assertEquals("25,0", request(124, "ss"));
      farm.onButton(17);
      server.await(95);
      farm.onButton(19);
      server.await(98);
      key(-7);
      Emu.choose(5); // the player list
      server.await(125);
      server.send(123, Emu.fields((byte) 2, OTHER, "Tigger", 8, "Eeyore"));
      assertTrue(Emu.until(() -> Game.popup != null));
      assertEquals("Tigger;Eeyore;" + Res.closeText + ";", Emu.labels());
      key(5);
      assertEquals(String.valueOf(OTHER), request(101, "i"));
      enter(OTHER);
      // Question 3; a yes sends it back as 2,3.
      server.send(124, Emu.fields((byte) 3, "Đồng ý?"));
      assertTrue(Emu.until(() -> Game.dialog != null));
      key(5);
      assertEquals("2,3", request(122, "bi"));
      // Offer 77; a yes sends 1,77.
      server.send(125, Emu.fields(77, "bán"));
      assertTrue(Emu.until(() -> Game.dialog != null));
      key(5);
      assertEquals("1,77", request(122, "bi"));
      key(-6); // command 7: the main menu entry, then the secondary menu's five
      assertEquals(6, Game.popup.items.size());
      keys(8, 4);
      key(5);
      assertSame(MenuScreen.getInstance(), Game.currentScreen);
      InfoPanel.getInstance().close();
   }

   @Test
   public void rulesOfTabsAndOwnFarm() throws Exception {
      // bought items land by id: from 111 in the bag, below 50 in the seed store, animals (50-110) in neither;
      // a currency other than 2 goes to slot 0
      server.send(118, Emu.fields((short) 60, 1, 400, (byte) 1));
      assertTrue(Emu.until(() -> Pooh.player.currencies[0] == 400));
      assertNull(FarmScreen.plots); // an animal: the farm waits for its next 101
      // The farm must step and paint for a second while it has no plots.
      for (long end = System.currentTimeMillis() + 1100; System.currentTimeMillis() < end; Thread.sleep(10)) {
         Game.canvas.step(); // a second of frames without plots
         paint();
      }
      assertEquals(3, seeds(1).count);
      assertEquals(1, FarmScreen.bagItems.size());
      assertEquals(1, FarmScreen.getInventory().size());
      // the warehouse tab: crops and animal products, then the stash
      FarmScreen.onHarvested((short) 120, (short) 2);
      assertEquals(2, FarmScreen.buildWarehouseItems().size());
      assertTrue(FarmScreen.buildWarehouseItems().elementAt(1) instanceof StashItem);
      // on another's farm: no building menu, no upgrades panel, no buy message
      enter(OTHER);
      FarmScreen.showActionMenu();
      FarmScreen.getInstance().openSellMenu();
      assertNull(Game.popup);
      assertNotSame(InfoPanel.getInstance(), Game.currentScreen);
      // On another's farm, neither the dialog nor the money changes.
      FarmScreen.showBuyMessage(ME, 1, (byte) 0, "x");
      assertNull(Game.dialog);
      assertEquals(400, Pooh.player.currencies[0]);
   }
}
