/*
 * Drives MenuAction and the menus it builds against the emulator, with a stub server standing in
 * for the game server. Each test picks entries by their label and reads back what the program sent
 * with server.await(type). It also checks which screen, popup or panel comes up. The @Before
 * method resets Game and steps the canvas once with no current screen. It then sets the local
 * player id to 7, which several assertions read back from the sent messages. The helpers share the
 * static state of Game, InfoPanel and Session, so a test only sees the popups and panels its own
 * picks opened.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;

public class MenuActionTest {
   private Emu.Server server;

   @Before
   public void start() throws Exception {
      // Emu.program starts the program against a fresh test server; every message type awaited
      // below comes from the program under test.
      server = Emu.program();
      Game.reset();
      Game.currentScreen = null;
      Game.canvas.step();
      // The Casino and fish-trader entries send this id as the int of message 101, and the tests
      // assert 7 there.
      Pooh.player.id = 7;
   }

   private static void code(int code) throws Exception {
      // The int constructor is private, so it is reached by reflection. update() runs the chosen
      // action at once: code 18 rebuilds the auto chat popup, 21 the auto kiss one, 2 opens a
      // table and 10 the trader menu.
      Constructor<MenuAction> c = MenuAction.class.getDeclaredConstructor(int.class);
      c.setAccessible(true);
      c.newInstance(code).update();
   }

   private static Vector panel() {
      // Returns the list of whatever tab InfoPanel has selected, so it reflects the menu opened
      // most recently.
      return InfoPanel.getInstance().lists[InfoPanel.selectedTab];
   }

   private static List<String> labels(Vector items) {
      String[] s = new String[items.size()];
      for (int i = 0; i < s.length; i++) s[i] = ((MenuItem) items.elementAt(i)).label;
      return Arrays.asList(s);
   }

   private static void pick(Vector items, String label) {
      ((MenuItem) items.elementAt(labels(items).indexOf(label))).activate();
   }

   /** Types text into the TextBox that is shown and presses its OK. */
   private static void type(InputState input, String text) throws Exception {
      Display display = Display.getDisplay(Pooh.midlet);
      // The TextBox may not be current yet when the action returns, so the helper waits for it
      // before filling it.
      assertTrue(Emu.until(() -> display.getCurrent() instanceof TextBox));
      TextBox box = (TextBox) display.getCurrent();
      box.setString(text);
      // OK is delivered by calling commandAction with InputState.OK on the box, as a press of that
      // command would be.
      input.commandAction(InputState.OK, box);
   }

   private static void openMain(String submenu) {
      // Screen 8 opens the main menu in InfoPanel. Its entries then sit in the selected tab, where
      // an optional submenu is picked by label.
      ScreenManager.getInstance().open(8);
      if (submenu != null) pick(panel(), submenu);
   }

   /** The main menu, its submenus and pushMenu, and what their entries send. */
   @Test
   public void mainMenuAndSubmenus() throws Exception {
      // The pushed menu becomes the current title and shows up as the last entry of the main menu
      // below.
      MenuAction.pushMenu("Extra", null);
      assertEquals("Extra", MenuAction.getCurrentTitle());
      openMain(null);
      assertEquals(Arrays.asList("HP", "Tiện ích", "Đổi Thành Phố", "Chuyển NV", "Extra"), labels(panel()));
      pick(panel(), "Đổi Thành Phố");
      DataInputStream in = server.await(56);
      // "Đổi Thành Phố" sends message 56 with the short 7 followed by the int 0.
      assertEquals(7, in.readShort());
      assertEquals(0, in.readInt());
      pick(panel(), "Chuyển NV");
      server.await(72);

      // With selectedLevel 2, the HP submenu's first entry reads "Bàn 3", one more than the level
      // index.
      GameState.selectedLevel = 2;
      openMain("HP");
      assertEquals(Arrays.asList("Bàn 3", "Chém cùng BOT", "Auto chat", "Auto kiss"), labels(panel()));
      openMain("Tiện ích");
      assertEquals(Arrays.asList("Chuyển map", "Sao chép", "Casino", "Thức ăn", "Thức ăn2", "Khu trống"), labels(panel()));
      pick(panel(), "Khu trống");
      assertEquals(6, server.await(56).readShort());
      // "Thức ăn2" opens the panel titled "Thức ăn" and asks for list 5 with message 54. The reply
      // (title, count 1, one line) then replaces the panel's list with "Cỏ".
      pick(panel(), "Thức ăn2");
      assertEquals("Thức ăn", InfoPanel.current);
      assertEquals(5, server.await(54).readByte());
      server.send(54, Emu.fields("Thức ăn", (short) 1, "Cỏ"));
      assertTrue(Emu.until(() -> labels(panel()).equals(Arrays.asList("Cỏ"))));

      openMain("Tiện ích");
      pick(panel(), "Casino");
      // Casino leaves pendingState at 1 and sends message 101 with the player id.
      assertEquals(1, GameState.pendingState);
      assertEquals(7, server.await(101).readInt());
   }

   /** Auto chat: the text asked for, the toggle offered by state, and the chatting while on. */
   @Test
   public void autoChat() throws Exception {
      openMain("HP");
      pick(panel(), "Auto chat");
      assertEquals("Auto Chat", Game.popup.title);
      assertEquals(Arrays.asList("Đặt nội dung", "Bật", "Đóng"), labels(Game.popup.items));
      pick(Game.popup.items, "Đặt nội dung");
      // The text goes to the shared Session.input; the test then waits for the canvas to be
      // current again before using the popup.
      type(Session.input, "xin chào");
      assertTrue(Emu.until(() -> Display.getDisplay(Pooh.midlet).getCurrent() == Game.canvas));
      pick(Game.popup.items, "Bật");
      // While on, the chat text is sent repeatedly as message 70; two sends in a row are awaited.
      assertEquals("xin chào", server.await(70).readUTF());
      assertEquals("xin chào", server.await(70).readUTF());
      // Rebuilding the popup while chat is on offers "Tắt" in place of "Bật".
      code(18);
      assertEquals(Arrays.asList("Đặt nội dung", "Tắt", "Đóng"), labels(Game.popup.items));
      pick(Game.popup.items, "Tắt");
      assertFalse(ToggleChat.autoChat);
   }

   /**
    * Auto Kiss: the signature check holds (turning it on would end the program); the loop, run
    * directly, kisses the player chosen from the player list every 4 s until 51 brings it into the area.
    */
   @Test
   public void autoKiss() throws Exception {
      assertSame(UiText.eventMessages[1], AppInfo.signature);
      assertTrue(AppInfo.signature.length() != 30);
      // With the loop not running, the popup offers only "Bật" and "Đóng".
      code(21);
      assertEquals(Arrays.asList("Bật", "Đóng"), labels(Game.popup.items));

      Game.popup = null;
      // The area is emptied so that player 77 is not present; the loop's end depends on 77
      // arriving later by message 51.
      Area.members.removeAllElements();
      FarmScreen.showPlayerList();
      server.await(125);
      // Message 125 asks for the player list; the reply 123 holds a count of 2, then id and name
      // pairs.
      server.send(123, Emu.fields((byte) 2, 8, "Eeyore", 77, "Tigger"));
      assertTrue(Emu.until(() -> Game.popup != null));
      // Choice 1 is the second entry, id 77, which the program sends in message 101.
      Emu.choose(1);
      assertEquals(77, server.await(101).readInt());
      // The loop runs directly on its own thread, not through the popup's "Bật".
      Thread loop = new Thread(new AutoKissTask(true));
      loop.start();
      DataInputStream in = server.await(71);
      // Each kiss is message 71 carrying the target id and then the short 101.
      assertEquals(77, in.readInt());
      assertEquals(101, in.readShort());
      long first = System.currentTimeMillis();
      server.await(71);
      // The next kiss comes at least 3.5 s after the first, leaving some margin under the 4 s
      // period.
      assertTrue(System.currentTimeMillis() - first >= 3500);
      code(21);
      assertEquals("Tắt", labels(Game.popup.items).get(0));
      // Fields as in message 51: id, name, parts, position, facing, percent, level and exp. This
      // puts 77 in the area, which ends the loop within the join's 6 s.
      server.send(51, Emu.fields(77, "Tigger", (byte) 0, (short) 1, (short) 1, (byte) 0, (byte) 0, (short) 1, (short) 0));
      assertTrue(Emu.until(() -> Area.find(77) != null));
      loop.join(6000);
      assertFalse(loop.isAlive());
      assertFalse(AutoKissTask.running);
      // The info line is a private static field, so it is read by reflection.
      java.lang.reflect.Field info = Game.class.getDeclaredField("info");
      info.setAccessible(true);
      assertEquals("Đã tắt Auto Kiss", info.get(null));
   }

   /** The bot's chat view, a line typed and sent, the bot's answer from /BOT a second later. */
   @Test
   public void botChat() throws Exception {
      openMain("HP");
      pick(panel(), "Chém cùng BOT");
      ChatView view = Chat.view;
      assertSame(view, Game.currentScreen);
      // Key -6 asks for a line, which type() fills and confirms.
      Emu.key(-6);
      type(Chat.input, "chào bot");
      // The typed line shows at once with the "You: " prefix; the bot's answer is a second, later
      // line.
      assertEquals("You: chào bot", view.lines.lastElement());
      assertEquals(1, view.lines.size());
      assertTrue(Emu.until(() -> view.lines.size() == 2));
      // The first five characters of the answer line are skipped before it is looked up among the
      // CRLF-separated lines of the BOT resource.
      String reply = ((String) view.lines.lastElement()).substring(5);
      byte[] bot = Files.readAllBytes(Paths.get("src/main/resources/BOT"));
      assertTrue(Arrays.asList(new String(bot, "UTF-8").split("\r\n")).contains(reply));
      Emu.key(-7);
      assertNotSame(view, Game.currentScreen);
   }

   /** Log out from the farm's menu clears the session's state and starts over at the level grid. */
   @Test
   public void logOutResetsAndStartsOver() throws Exception {
      // Every piece of session state that logging out must clear is filled first, so each
      // assertion below has something to see cleared.
      Game.currentScreen = FarmScreen.getInstance();
      Chat.view = new ChatView(new BotChatAction());
      FarmScreen.stash.addElement(new ItemStack());
      Plant plant = Session.plant;
      plant.items.addElement("x");
      Session.input = new InputState();
      Session.input.text = "hi";
      ToggleChat.autoChat = true;
      Game.pending.addElement(new PendingAction((byte) 0));
      FarmScreen.animals.addElement(new Animal());
      FarmScreen.plots = new Vector(); // the old farm, on its map
      ObjectRegistry.mapId = ObjectRegistry.FARM_MAP;
      // buildSecondaryMenu appends its entries after the back item; "Đăng xuất" is one of them.
      Vector menu = new Vector();
      menu.addElement(Game.backItem);
      MenuAction.buildSecondaryMenu(menu);
      pick(menu, "Đăng xuất");
      assertTrue(FarmScreen.animals.isEmpty());
      assertNull(Chat.view);
      assertTrue(FarmScreen.stash.isEmpty());
      assertTrue(plant.items.isEmpty());
      // Logging out replaces the session's plant as well as emptying the old one.
      assertNotSame(plant, Session.plant);
      assertEquals("", Session.input.text);
      assertFalse(ToggleChat.autoChat);
      assertTrue(Game.pending.isEmpty());
      assertTrue(Emu.until(() -> Game.currentScreen == LevelSelectScreen.instance));
      // Kind 55 is registered so that the next farm's animal, of kind 55, can be read.
      Level sheep = new Level();
      sheep.id = 55;
      Levels.animalKinds = new Vector(Arrays.asList(sheep));
      Emu.key(javax.microedition.lcdui.Canvas.KEY_NUM5); // a table
      server.await(46);
      // the next farm has another animal, and only it
      server.send(101, Emu.fields(7, (byte) 0, (byte) 0, (short) 0, 0, (byte) 0, (byte) 1, 9, (short) 55, 100, (byte) 90, false, false, false, (short) 0));
      // Only animal 9 may be in the registry, so no animal from the old farm survived the log out.
      assertTrue(Emu.until(() -> ObjectRegistry.actors.size() == 1 && ((Animal) ObjectRegistry.actors.elementAt(0)).id == 9));
      new SellAction(-1).update();
      // request() first checks the farm id 7, then the sold animal's id 9 follows.
      assertEquals(9, request(112).readInt());
   }

   private static Plot plot(int crop, int stage, int fertility) {
      Plot p = new Plot();
      p.cropId = crop;
      p.stage = stage;
      p.fertility = fertility;
      return p;
   }

   private static ItemStack stack(int id, int count, Drawer tool) {
      // The name is fixed, so a stack's seed label is "Lúa" followed by its count, as in "Lúa(3)".
      ItemStack s = new ItemStack();
      s.id = (short) id;
      s.count = count;
      s.name = "Lúa";
      if (tool != null) {
         // The tool takes the stack's id and goes into Levels.tools, which ties a bag item to its
         // tool.
         tool.id = id;
         Levels.tools.addElement(tool);
      }
      return s;
   }

   private static Drawer tool(int kind, int target) {
      Drawer d = new Drawer();
      d.kind = (byte) kind;
      d.target = target;
      return d;
   }

   /** A farm request read past its farm id. */
   private DataInputStream request(int type) throws Exception {
      DataInputStream in = server.await(type);
      assertEquals(7, in.readInt());
      return in;
   }

   /** The farm and animal menus and a pending chore send the farm's requests; an empty seed store offers to buy. */
   @Test
   public void farmHelpers() throws Exception {
      FarmScreen.getInstance();
      FarmScreen.farmId = 7;
      // The three plots differ in crop, stage and fertility. Harvest sends plot index 0 in 104 and
      // sowing sends index 2 in 103 with crop 1.
      FarmScreen.plots = new Vector(Arrays.asList(plot(1, 5, 100), plot(1, 2, 50), plot(-1, 0, 0)));
      Levels.tools = new Vector();
      FarmScreen.bagItems = new Vector(Arrays.asList(stack(200, 1, tool(2, 0)), stack(201, 1, tool(4, 101))));
      Level chicken = new Level();
      chicken.id = 50;
      chicken.category = 1;
      Levels.animalKinds = new Vector(Arrays.asList(chicken));
      Animal hen = new Animal();
      hen.id = 300;
      hen.kindId = 50;
      hen.sick[1] = true;
      FarmScreen.animals = new Vector(Arrays.asList(hen));
      // The seed store is emptied so that the first "Gieo hạt" finds no seed and offers "Mua".
      FarmScreen.getInventory().removeAllElements();

      Vector menu = new Vector();
      menu.addElement(Game.backItem);
      MenuAction.buildSecondaryMenu(menu);
      pick(menu, "Nông trại");
      Vector farm = Game.popup.items;
      assertEquals(Arrays.asList("Bón phân", "Thu hoạch", "Gieo hạt"), labels(farm));
      pick(farm, "Bón phân");
      DataInputStream in = request(105);
      // Fertilizing sends message 105 with the short 1, then the bag item's id 200.
      assertEquals(1, in.readShort());
      assertEquals(200, in.readShort());
      pick(farm, "Thu hoạch");
      assertEquals(0, request(104).readShort());
      pick(farm, "Gieo hạt");
      assertEquals("Kho đã hết giống.", Game.popup.title);
      assertEquals(Arrays.asList("Mua", "Đóng"), labels(Game.popup.items));
      FarmScreen.getInventory().addElement(stack(1, 3, null));
      pick(farm, "Gieo hạt");
      pick(Game.popup.items, "Lúa(3)");
      in = request(103);
      assertEquals(2, in.readShort());
      assertEquals(1, in.readShort());

      pick(menu, "Vật nuôi");
      Vector animals = Game.popup.items;
      assertEquals(Arrays.asList("B.thuốc+Ch.bệnh", "Bán"), labels(animals));
      pick(animals, "B.thuốc+Ch.bệnh");
      assertSame(hen, ObjectRegistry.selected);
      // The treatment entry selects the hen and turns the farm's centre command into "Trị bệnh".
      assertEquals("Trị bệnh", FarmScreen.getInstance().centerCommand.label);
      pick(animals, "Bán");
      // Selling offers all animals, or one entry per category.
      assertEquals(Arrays.asList("Bán all", "Bán gà", "Bán cá"), labels(Game.popup.items));
      pick(Game.popup.items, "Bán gà");
      assertEquals(300, request(112).readInt());

      code(6);
      // code(6) queues a chore; runNext runs it and empties the queue, and it sends the same
      // harvest request as the menu does.
      PendingAction.runNext();
      assertTrue(Game.pending.isEmpty());
      assertEquals(0, request(104).readShort());
      // The action for the chicken kind sells the hen of that kind, id 300.
      new ThreadStartAction(chicken).update();
      assertEquals(300, request(112).readInt());

      // With a farm id other than 7, harvesting brings up a dialog.
      FarmScreen.farmId = 8;
      pick(farm, "Thu hoạch");
      assertNotNull(Game.dialog);
   }

   /** A category opens its table; the trader menu's entries. */
   @Test
   public void categoriesAndTraderMenu() throws Exception {
      code(2);
      // Code 2 opens table index 1, whose title reads one higher, "Bàn 2".
      assertEquals(1, GameState.selectedLevel);
      assertSame(DiscardScreen.getInstance(), Game.currentScreen);
      assertEquals("Bàn 2", Categories.getTitle());
      code(10);
      assertEquals(Arrays.asList("TKH", "Quay số", "Lái buôn nông trại", "Lái buôn cá"), labels(panel()));
      pick(panel(), "Lái buôn cá");
      assertEquals(7, server.await(101).readInt());
   }
}
