/*
 * Turns an integer code into menu behaviour: update switches on it to build and show submenus,
 * queue pending actions, open categories or screens, or tear down the whole session. Submenu
 * entries are new MenuAction instances with other codes, so one choice leads to the next through
 * repeated update calls. The static helpers fill caller-supplied menu vectors, push onto the
 * shared menu stack and build strings from character codes.
 */
package unnamed;

import java.util.Vector;

public final class MenuAction implements Action {
   /**
    * Passed on to the submenu actions built by codes 10, 13, 23 and 24. It is null for items made
    * with the one-argument constructor, as in buildMainMenu.
    */
   private GameState screen;
   /**
    * Selects the branch update runs; codes with no case do nothing.
    */
   private int       action;
   /**
    * Built once, at class initialisation, from character codes through fromCharCodes.
    */
   public static String label = fromCharCodes(new int[]{80, 111, 111, 104});

   private MenuAction(int action) {
      this.action = action;
   }

   private MenuAction(GameState screen, int action) {
      this.screen = screen;
      this.action = action;
   }

   public static void showToast(String text) {
      Navigator.getInstance().show(text);
   }

   /**
    * Appends four entries, then lets MenuBuilder add more with argument 1. It returns the same
    * vector, so the call can be chained.
    */
   public static Vector buildMainMenu(Vector menu) {
      menu.addElement(new MenuItem(UiText.mainMenuItems[0], new MenuAction(23)));
      menu.addElement(new MenuItem(UiText.mainMenuItems[1], new MenuAction(24)));
      menu.addElement(new MenuItem(UiText.actionMenuItems[9], new ScreenAction(7)));
      menu.addElement(new MenuItem(UiText.mainMenuItems[5], new HelpAction()));
      MenuBuilder.addEntries(menu, 1);
      return menu;
   }

   /**
    * The vector must already hold at least one element: after four inserts, index 5 is valid only
    * if the size is at least 5, otherwise insertElementAt throws. The element that was first ends
    * up at index 4.
    */
   public static void buildSecondaryMenu(Vector menu) {
      menu.insertElementAt(new MenuItem(UiText.farmMenuItems[3], new ScreenAction(1)), 0);
      menu.insertElementAt(new MenuItem(UiText.farmMenuItems[1], new MenuAction(12)), 1);
      menu.insertElementAt(new MenuItem(UiText.farmMenuItems[2], new MenuAction(13)), 2);
      menu.insertElementAt(new MenuItem(UiText.mainMenuItems[2], new MenuAction(9)), 3);
      menu.insertElementAt(new MenuItem(UiText.mainMenuItems[5], new HelpAction()), 5);
   }

   public final void update() {
      switch(this.action) {
      case 0:
      default:
         return;
      case 1:
      case 2:
      case 3:
         // Codes 1 to 3 open categories 0 to 2.
         Categories.open(this.action - 1);
         return;
      case 4:
         return;
      case 5:
      case 6:
      case 7:
      case 8:
         // Codes 5 to 8 queue a PendingAction with byte 0 to 3, e.g. code 7 queues 2.
         Game.pending.addElement(new PendingAction((byte)(this.action - 5)));
         return;
      case 9:
         // Drops the current session and resets all shared game state
         Game.reset();
         Session.phase = 8;
         Game.currentScreen = null;
         Cache.instance = null;
         Chat.view = null;
         SessionState.tracker.update();
         // The stash and the plant items are cleared only when present, since either may be null.
         if(Profile.getInstance().farm.stash != null) {
            Profile.getInstance().farm.stash.clear();
         }

         ProductCatalog.reset();
         if(Session.plant.items != null) {
            Session.plant.items.removeAllElements();
         }

         ObjectRegistry.selection = -1;
         ObjectRegistry.target = null;
         ObjectRegistry.tileSize = 24;
         Effects.getInstance().clear();
         Input.getInstance().reset();
         Input.getInstance().cancel();
         LevelSelectScreen.needsRefresh = false;
         LevelSelectScreen.mode = 0;
         Hud.target = null;
         FarmScreen.animals.removeAllElements();
         // The plant and input state are replaced with fresh objects after the old plant's items
         // were emptied.
         Session.plant = new Plant();
         Session.input = new InputState();
         Game.overlays.removeAllElements();
         Resources.getInstance().listener = null;
         return;
      case 10:
         Vector actionItems;
         (actionItems = new Vector<>()).addElement(new MenuItem(UiText.actionMenuItems[0], new MenuAction(this.screen, 14)));
         actionItems.addElement(new MenuItem(UiText.actionMenuItems[1], new MenuAction(this.screen, 15)));
         actionItems.addElement(new MenuItem(UiText.actionMenuItems[3], new MenuAction(this.screen, 11)));
         actionItems.addElement(new MenuItem(UiText.actionMenuItems[2], new MenuAction(this.screen, 16)));
         MenuScreen.getInstance().show(actionItems, 1);
      // Codes 11, 14 and 15 return without acting.
      case 11:
      case 14:
      case 15:
         return;
      case 12:
         Vector farmItems;
         (farmItems = new Vector<>()).addElement(new IconMenuItem("cookie_chocolate.png", "Bón phân", new FertilizeAction(-1)));
         farmItems.addElement(new IconMenuItem("cart.png", "Thu hoạch", new HarvestAction()));
         farmItems.addElement(new IconMenuItem("tree.png", "Gieo hạt", new HarvestMenuAction()));
         IconMenuItem.showIconMenu(farmItems);
         return;
      case 13:
         Vector careItems;
         (careItems = new Vector<>()).addElement(new IconMenuItem("vac.png", "B.thuốc+Ch.bệnh", new TreatAction()));
         // The sell entry leads to code 17 on this same screen.
         careItems.addElement(new IconMenuItem("money.png", "Bán", new MenuAction(this.screen, 17)));
         IconMenuItem.showIconMenu(careItems);
         return;
      case 16:
         Game.reset();
         ScreenManager.getInstance().open(4);
         return;
      case 17:
         Vector sellItems;
         (sellItems = new Vector<>()).addElement(new IconMenuItem("money.png", "Bán all", new SellAction(-1)));
         sellItems.addElement(new IconMenuItem("chick.png", "Bán gà", new SellAction(50)));
         sellItems.addElement(new IconMenuItem("fish.png", "Bán cá", new SellAction(54)));
         IconMenuItem.showIconMenu(sellItems);
         return;
      case 18:
         Vector chatItems;
         (chatItems = new Vector<>()).addElement(new MenuItem("Đặt nội dung", new SetContentAction()));
         // The single toggle entry carries the opposite of the current ToggleChat.autoChat flag.
         if(!ToggleChat.autoChat) {
            chatItems.addElement(new MenuItem("Bật", new ToggleChat(true)));
         } else {
            chatItems.addElement(new MenuItem("Tắt", new ToggleChat(false)));
         }

         chatItems.addElement(Game.backItem);
         Game.showMenu("Auto Chat", chatItems);
         return;
      case 19:
         // Codes 19 and 20 open the same titled category, with index 4 and 5.
         GameState.getInstance().openCategory("Thức ăn", 4);
         return;
      case 20:
         GameState.getInstance().openCategory("Thức ăn", 5);
         return;
      case 21:
         Vector kissItems = new Vector<>();
         // As with auto chat, the entry carries the opposite of AutoKissTask.running.
         if(!AutoKissTask.running) {
            kissItems.addElement(new MenuItem("Bật", new AutoKissTask(true)));
         } else {
            kissItems.addElement(new MenuItem("Tắt", new AutoKissTask(false)));
         }

         kissItems.addElement(Game.backItem);
         Game.showMenu("Auto Kiss", kissItems);
         return;
      case 22:
         // The camera moves to the plant's saved position before the view refresh. State 1 and tab
         // 0 are then queued for the screen opened next.
         ObjectRegistry.cameraX = Session.plant.savedX;
         ObjectRegistry.cameraY = Session.plant.savedY;
         Game.refreshView();
         GameState.pendingState = 1;
         GameState.pendingTab = 0;
         ScreenManager.getInstance().open((short)4);
         return;
      case 23:
         Vector mainItems;
         (mainItems = new Vector<>()).addElement(new MenuItem(Categories.getTitle(), new SetLevelAction(0)));
         mainItems.addElement(new MenuItem(UiText.npcMenuItems[4], new ExitAction()));
         mainItems.addElement(new MenuItem(UiText.mainMenuItems[3], new MenuAction(this.screen, 18)));
         mainItems.addElement(new MenuItem(UiText.mainMenuItems[4], new MenuAction(this.screen, 21)));
         MenuScreen.getInstance().show(mainItems, 1);
         return;
      case 24:
         Vector npcItems;
         (npcItems = new Vector<>()).addElement(new MenuItem(UiText.actionMenuItems[6], new PlantAction(this, -1)));
         npcItems.addElement(new MenuItem(UiText.actionMenuItems[8], new ScreenAction(5)));
         npcItems.addElement(new MenuItem(UiText.npcMenuItems[1], new MenuAction(this.screen, 22)));
         npcItems.addElement(new MenuItem(UiText.npcMenuItems[5], new MenuAction(this.screen, 19)));
         npcItems.addElement(new MenuItem(UiText.npcMenuItems[6], new MenuAction(this.screen, 20)));
         npcItems.addElement(new MenuItem(UiText.actionMenuItems[7], new ScreenAction(6)));
         MenuScreen.getInstance().show(npcItems, 1);
      }
   }

   /**
    * Pushes onto the shared stack with argument 1 and makes that stack the current menu.
    */
   public static void pushMenu(String title, Action action) {
      Game.menuStack.push(title, action, 1);
      Game.currentMenu = Game.menuStack;
   }

   public static String getCurrentTitle() {
      // Returns the title of the entry on top of the shared stack, such as one pushed by pushMenu.
      return Game.menuStack.top.title;
   }

   /**
    * Casts each code to char and appends it in order, e.g. {65, 66} gives "AB"; an empty array
    * gives "".
    */
   public static String fromCharCodes(int[] codes) {
      String result = "";

      for(int i = 0; i < codes.length; ++i) {
         result = new StringBuffer().append(result).append((char)codes[i]).toString();
      }

      return result;
   }
}
