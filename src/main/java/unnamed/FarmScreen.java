/*
 * Runs the farm scene, where the player walks among crop plots and animals and acts on them. Farm
 * state lives in static fields: plots, seed inventory, bag items, warehouse, stash and animals.
 * Server replies replace or update these fields through onEnter, setData, onBuyItem, harvestPlot,
 * onItemSold and onAnimalSold. handleInput turns keys and pointer events into cursor moves, queued
 * plot selections and command numbers, and onCommand, onListItem and onButton map those numbers to
 * menus or to requests sent through Screen.get(). update runs every frame: it plays the current
 * action, ends it through finishAction, reloads the farm every few minutes and advances crop
 * growth once per second. An action requested while another is running waits in pendingActions,
 * and processPending starts one of them each time an action ends.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// FarmScreen – the farm walking/interaction scene
public final class FarmScreen extends BaseScreen
{

   /**
    * Shared screen object. It is created on first use by getInstance, and most farm state is held
    * in static fields beside it.
    */
   public static FarmScreen instance;

   /**
    * Builds the screen on the first call and returns that same object on every later call.
    */
   public static FarmScreen getInstance() {
      if ( instance == null )
      {
         instance = new FarmScreen();
      }
      return instance;
   }

   /**
    * onEnter calls this when the farm is not already the current screen.
    */
   public final void show() {
      super.show();
   }

   /**
    * Id of the player whose farm is shown. Comparing it with Pooh.player.id limits harvesting, the
    * warehouse, upgrades and selling to the owner.
    */
   public static int farmId;
   /**
    * Owner name that paintWorld draws at labelPos. onEnter sets it.
    */
   private String title;

   /**
    * Plots in index order. Index i sits in block i / 12 at slot i % 12, which findPlotIndex and
    * layoutPlots turn into a grid cell. onBuyItem sets this to null for item ids 50 to 100.
    */
   public static Vector plots;
   /**
    * Seed stacks. setData replaces the whole list, and placeItemOnPlot removes a stack once its
    * count reaches zero.
    */
   private static Vector inventory = new Vector();
   /**
    * Tools and consumables. Each stack id is looked up through findDrawer, so every id stored here
    * needs a Drawer entry in Levels.tools.
    */
   public static Vector bagItems = new Vector();
   /**
    * Items collected as special crop rewards or from the plot stats building. harvestPlot and
    * onHarvested add to it.
    */
   public static Vector stash = new Vector();

   /**
    * Crop and animal products. setData sets it, and it must be set before harvestPlot or
    * collectAnimalProduct runs.
    */
   public static Vector warehouse;
   /**
    * One Cell per animal kind for categories 1 and 2, built by placeAnimals in onEnter. Each Cell
    * tag holds the kind id.
    */
   public static Vector harvestSlots, animalSlots;
   public static Vector animals = new Vector();

   /**
    * Food particles still in flight, one list per side. Their sizes are subtracted from stack
    * counts in addSeeds and in the animal menu.
    */
   public static Vector[] particles = new Vector[2];
   public static Image[] coinImages;

   public static String farmLabel;
   public static Image buyLandIcon, coinIcon, focusIcon;

   public static Sprite vpIcon, wgIcon, mIcon, tcIcon, cutIcon, iBIcon;

   /**
    * Four entries are allocated in onEnter. Each must hold a Cell before findPlotIndex or
    * layoutPlots runs, because both read x and y of every entry.
    */
   public Cell plotGrid[]; // top-left cell of each plot block
   /**
    * Grid size in onEnter: base columns plus the tierK copies, and base rows plus the tierJ
    * copies.
    */
   public static int gridRows, gridCols;
   // plot tile ids by state for land type 1
   private byte plotStates[] = { '!', '\"', '#', '$', '%' };
   // plot tile ids by state for land type 2
   private byte plotStatesAlt[] = { '!', 'x', 'y', 'z', '{' };
   /**
    * Actions held back while another action runs. enqueue appends to the end, and processPending
    * runs and removes the head, so they run in arrival order.
    */
   private Vector pendingActions = new Vector();
   public static boolean treating = false; // animal treatment mode
   public static boolean sellMode = false;
   /**
    * Grid cell in tile units that plot commands act on. updateCursor sets x and y to -1 when the
    * player faces no plot cell.
    */
   public static Cell cursor;

   /**
    * Anchor of the farm title. paintWorld adds 26 to x and -14 to y before scaling.
    */
   public static Cell labelPos;

   /**
    * onEnter divides x by 24 and adds 2 to find the second column it repeats when it widens the
    * map.
    */
   public static Cell gridEnd;

   /**
    * onEnter divides x by 24 to find the first repeated column, and also uses this cell to place
    * object 849.
    */
   public static Cell gridStart;

   /**
    * -1 means idle. update reads stageFrames[actionState], so any other value has to be 0 to 4.
    * finishAction handles 0 (clear) and 1 (water) itself, and 4 aims at the selected object
    * instead of the cursor.
    */
   public static byte actionState = -1; // current player action state
   /**
    * Frame number picked by update from the current stageFrames row.
    */
   public static byte animFrame; // animation frame index
   private Cell selectedCell; // farm plot cell currently interacting with
   private int animTick; // animation ticker
   /**
    * 12 plots per block, laid out as 3 columns of 4 rows.
    */
   private static int plotsPerBlock = 12;
   /**
    * Number of rows in a block. slot / 4 is the column offset and slot % 4 the row offset.
    */
   private static int blockCols = 4;

   /**
    * beginAction stores its plot argument here. finishAction changes the plot locally only when
    * this is -1.
    */
   public static int selectedPlot = -1; // index of selected plot (-1=none)
   /**
    * Plot index under the keyboard arrow. While it is -1, key moves are ignored and paintWorld
    * draws the arrow over the cursor instead.
    */
   public static int focusedIndex = -1; // keyboard focus index while in focus mode
   /**
    * Counts updates while an action runs. When it passes 10, update resets it and calls
    * finishAction, so an action lasts 11 updates.
    */
   private int cycleTick; // action cycle timer
   /**
    * Set in onEnter and after a land upgrade. update reloads the farm once more than 300 seconds
    * have passed since this time.
    */
   private long lastTick; // last farm reload time
   /**
    * Millisecond time of the last one-second step, which counts down pendingRegrow and advances
    * crop growth.
    */
   private long lastSecond; // last 1-second tick time
   /**
    * Incremented by update on a farm map that has animals. After 250, a random animal shows its
    * status bubble.
    */
   private static int randomTimer = 0; // random idle timer

   /** Animation frames per action state. */
   private static final byte[][] stageFrames;

   /**
    * Centre command shown while the cursor is on a plot cell. It carries command 0, the onCommand
    * case that calls onPlotTouched.
    */
   private static MenuItem menuPlant;
   /**
    * Default left command. It carries command 7, the onCommand case that opens the secondary menu.
    */
   private static MenuItem menuIdle;
   /**
    * Centre command shown when an object is selected. Command 2 in onCommand builds that animal's
    * item menu.
    */
   private static MenuItem menuSelectPlot;
   /**
    * Centre command offered beside tile 100 or water. Command 3 in onCommand opens buildSellMenu.
    */
   private static MenuItem menuCancel;
   /**
    * Left command in treatment mode. Command 8 in onCommand leaves that mode.
    */
   private static MenuItem menuTreat;
   /**
    * Right command in treatment mode. Command 9 in onCommand skips to the next animal.
    */
   private static MenuItem menuFeed;
   /**
    * Building state read by showActionMenu, onHarvested and onListItem case 13: pendingCount,
    * upgradeLevel, position and icon offsets.
    */
   public static PlotStats plotStats;
   /**
    * Pause-menu entries that onCommand case 1 shows with Menu.showList.
    */
   public Vector menuItems = new Vector(); // pause-menu item list

   /**
    * Selection mode is on. A pointer release on a plot then queues the plot instead of firing the
    * centre command.
    */
   private boolean moving = false; // true = plot selection mode
   /**
    * Set by onListItem case 9. After each finished action with nothing pending, processPending
    * walks the player to the next queued plot.
    */
   private boolean harvestMode = false; // true = batch care mode
   /**
    * Argument passed to beginMove. While it is not -1, arrival handling takes cells from
    * selectedCells, and update stops recomputing the cursor.
    */
   public static int movingFrom = -1; // selection mode argument (-1=none)
   /**
    * Animal whose highlight is switched off when an action starts.
    */
   Animal focusAnimal;
   /**
    * Time in tenths of a second, set once the player's action animation is idle. While it is set,
    * update switches actionAnim between 0 and 6.
    */
   private long actionStart = -1; // action timer start in tenths of a second
   /**
    * While true, update leaves the cursor where the pointer put it.
    */
   public static boolean draggingPlot = false; // true while the pointer is held on a plot
   /**
    * Set when the player is sent walking to a plot. handleInput runs the arrival logic once the
    * player reaches targetX and targetY and is idle.
    */
   private boolean touchDown; // true while walking to a touched plot
   /**
    * Plots picked in selection mode, each Cell tagged with its plot index. Arrival handling takes
    * the head first.
    */
   private Vector selectedCells = new Vector(); // queued plot cells
   private boolean pointerOnPlot = false; // true after the pointer went down on a plot
   /**
    * Goes from 0 to 7. Halved, it moves the arrow down 0 to 3 pixels before scaling, which makes
    * the arrow bob.
    */
   private int blinkTick = 0; // cursor blink frame
   /**
    * Set by setData.
    */
   public static byte tierI;
   /**
    * Set by onEnter. It is the number of times the column at gridEnd is repeated when the map is
    * widened.
    */
   public static byte tierJ;
   /**
    * Set by onEnter. It is the number of times the column at gridStart is repeated.
    */
   public static byte tierK;
   /**
    * Forces onEnter to rebuild the whole map even when the player is already on a farm map.
    * onEnter clears it afterwards.
    */
   public static boolean needsRebuild = false;
   /**
    * If set, onEnter moves the player to restoreX and restoreY and then sets both back to -1.
    */
   public static int restoreX = -1;
   public static int restoreY = -1;
   /**
    * update lowers it by 1 each second while it is positive. Zero makes onButton 2 send request 92
    * and makes openSellMenu show the ready label.
    */
   public static int pendingRegrow; // seconds left before the next regrow
   /**
    * A value above 0 adds the upgrades tab in openSellMenu.
    */
   public static short farmLevel = 0;
   /**
    * loadScene sets this from its regen argument. When false, onEnter skips the rebuild and plot
    * layout and then sets it back to true.
    */
   private boolean redraw = true; // false = partial reload (skip grid rebuild)
   /**
    * Where the onListItem case 10 scan starts. onCommand 9 moves it past the current animal, and
    * onCommand 8 resets it to 0.
    */
   private int treatIndex = 0; // polling index for treatment scan
   /**
    * Not read or written in this class.
    */
   public static int tickCount;
   public static int seedCount;

   static {
      // Each row has 10 entries, but update gives animTick only the values 0, 2, 4, 6 and 8.
      // Example: for row 1, ticks 0, 2 and 4 give frame 2, and ticks 6 and 8 give frame 3.
      stageFrames = new byte[][] { { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, { 2, 2, 2, 2, 2, 3, 3, 3, 3, 3 }, { 4, 4, 4, 4, 4, 5, 5, 5, 5, 5 }, { 6, 6, 6, 6, 6, 7, 7, 7, 7, 7 }, { 8, 8, 8, 8, 8, 9, 9, 9, 9, 9 } };
   }

   /** Loads the farm icons once. */
   public static void loadImages() {
      // cutIcon serves as the loaded flag, so the constructor's call and any later call load the
      // pack only once.
      if ( cutIcon != null )
      {
         return;
      }
      // Every load below has to happen between openPack and closePack.
      ImageLoader.openPack( Res.imagePack );
      buyLandIcon = ImageLoader.load( "buyLand" );
      // Sprite sizes are base pixels multiplied by MenuScreen.scale, so the frames match scaled
      // drawing.
      cutIcon = Sprite.load( "cut", 24 * MenuScreen.scale, 24 * MenuScreen.scale );
      vpIcon = Sprite.load( "vp", 16 * MenuScreen.scale, 16 * MenuScreen.scale );
      // Two images, loaded from the entries "w" and "g".
      coinImages = new Image[2];
      coinImages[0] = ImageLoader.load( "w" );
      coinImages[1] = ImageLoader.load( "g" );
      wgIcon = Sprite.load( "wg", 13 * MenuScreen.scale, 9 * MenuScreen.scale );
      mIcon = Sprite.load( "m", 27 * MenuScreen.scale, 17 * MenuScreen.scale );
      tcIcon = Sprite.load( "tc", 13 * MenuScreen.scale, 13 * MenuScreen.scale );
      focusIcon = ImageLoader.load( "focus" );
      ImageLoader.closePack();
   }

   public final void initCommands() {
      // Builds the command items. Label and number are given here; the two null-labelled items
      // have command numbers only.
      menuPlant = new MenuItem( Res.labelSelect, 0 );
      menuIdle = new MenuItem( Res.labelStorage, 7 );
      menuSelectPlot = new MenuItem( null, 2 );
      menuCancel = new MenuItem( null, 3 );
      // The default left command opens the secondary menu through onCommand 7.
      super.leftCommand = menuIdle;
   }

   /** Loads the icons and creates the scene's menu commands. */
   public FarmScreen() {
      // The particle lists are created here, so addSeeds and the animal menu need an instance to
      // exist before they run.
      particles[0] = new Vector();
      particles[1] = new Vector();

      initCommands();

      // coin and iB are loaded in their own pack session. loadImages opens the pack again for the
      // rest.
      ImageLoader.openPack( Res.imagePack );

      coinIcon = ImageLoader.load( "coin" );
      iBIcon = Sprite.load( "iB", 9 * MenuScreen.scale, 13 * MenuScreen.scale );

      ImageLoader.closePack();

      // Adds the coin and main-menu entries first, so they lead the pause menu ahead of the items
      // added below.
      addStatusItems();
      loadImages();

      // menuTreat and menuFeed are used only as the left and right commands in treatment mode.
      menuTreat = new MenuItem( Res.labelDone, 8 );
      menuFeed = new MenuItem( Res.labelNext, 9 );

      // These items have this screen as target. Their numbers match onButton cases: 16 refresh, 18
      // level map, 0 leave confirmation, 15 player list.
      menuItems.addElement( new MenuItem( Res.labelNext, 16, this ) );

      menuItems.addElement( new MenuItem( Res.labelLeave, 18, this ) );
      menuItems.addElement( new MenuItem( Res.quitLabel, 0, this ) );
      menuItems.addElement( new MenuItem( Res.labelPlayers, 15, this ) );
      // 8 and 9 match the onListItem cases that open the seed buy menu and start batch care.
      menuItems.addElement( new MenuItem( Res.labelSow, 8, 0 ) );
      menuItems.addElement( new MenuItem( UiText.farmMenuItems[0], 9, 0 ) );
   }

   /** Opens a menu of bag items of kind 5 for targets 4 and 101. */
   private void buildSellMenu() {
      // Collects food items (kind 5) for targets 4 and 101. Each entry wraps the bag stack in a
      // SellAction.
      Vector items = new Vector();
      for ( int i = 0; i < bagItems.size(); i++ )
      {
         ItemStack stack = ( ItemStack ) bagItems.elementAt( i );
         // findDrawer returns null for ids it does not know, so each bag id needs a Drawer entry
         // for the kind check to work.
         Drawer itemDef = findDrawer( stack.id );
         if ( itemDef.kind == 5 && ( itemDef.target == 4 || itemDef.target == 101 ) )
         {
            DrawerItem item = new DrawerItem( itemDef.name, new SellAction( this, stack ), itemDef );
            items.addElement( item );
         }
      }
      showMenu( items );
   }

   /** Adds the coin command and the main-menu command to the menu list. */
   private void addStatusItems() {
      // Shared coin command from GameState.
      menuItems.addElement( GameState.getInstance().coinCommand );
      // 20 matches onListItem case 20, which calls openMainMenu.
      MenuItem mainItem = new MenuItem( Res.labelMainMenu, 20, 0 );
      menuItems.addElement( mainItem );
   }

   /** Builds buy-menu from inventory items that have a Plant entry. */
   private static void buildBuyMenu() {
      // Lists only seeds that have a Plant entry. Each BuyAction keeps the seed's index in
      // inventory.
      Vector items = new Vector();
      for ( int i = 0; i < inventory.size(); i++ )
      {
         ItemStack stack = ( ItemStack ) inventory.elementAt( i );
         Plant meta = Levels.findPlant( stack.id );
         if ( meta != null )
         {
            // Label is the name and the count in parentheses. Example: a count of 3 gives name(3).
            String msg = stack.name + "(" + stack.count + ")";
            items.addElement( new BuyAction( msg, i, stack ) );
         }
      }
      showMenu( items );
   }

   /** Closes the menu and opens screen 8. */
   public final void openMainMenu() {
      // Hides the current menu before opening screen 8.
      Game.hideMenu();
      ScreenManager.getInstance().open( 8 );
   }

   /** Called when the player touches a plot in idle mode.
    * Checks bounds, plot state, and opens the appropriate action menu. */
   private void onPlotTouched() {
      // Decides what a tap on the cursor cell does: buy land, harvest, open the plot menu, or open
      // a seed menu for planting.
      int plotIdx = findPlotIndex( cursor.x, cursor.y );
      // Index plots.size() is the buy-land cell that layoutPlots places right after the last plot.
      if ( plotIdx - plots.size() == 0 )
      {
         Game.hideMenu();
         Screen.get().buyLand( farmId );
         return;
      }
      // -1 means the cursor is in no block. Larger indices are grid cells with no plot yet.
      if ( plotIdx < 0 || plotIdx >= plots.size() ) return;
      Plot plot = ( Plot ) plots.elementAt( plotIdx );
      // Stage 5 is the ripe stage that update sets once the growth time has run out.
      if ( plot.stage == 5 )
      {
         this.doHarvest();
         return;
      }
      // The plot menu opens for a plot with a crop, or an empty plot whose tile is not the state-1
      // tile of its land type. Only an empty state-1 plot goes on to planting.
      if ( plot.cropId != -1 || ( plot.landType != 1 || plot.tileId != plotStates[1] ) && ( plot.landType != 2 || plot.tileId != plotStatesAlt[1] ) )
      {
         showPlotMenu( plot );
         return;
      }
      // With no seeds left, a message is shown instead of the menu.
      if ( inventory.size() == 0 )
      {
         Game.showMessage( "Kho của bạn đã hết hạt giống, xin vào cửa hàng để mua." );
         return;
      }
      // The seed menu opens only while no action is running.
      if ( FarmScreen.actionState == -1 )
      {
         Vector menuList = new Vector();
         // Finds the same plot again to decide whether the upgrade entry is offered.
         int cursorIdx = findPlotIndex( cursor.x, cursor.y );
         Plot cursorPlot = ( Plot ) plots.elementAt( cursorIdx );
         Plot prevPlot = null;
         // prevPlot stays null at index 0. The condition below reads it only when the index is
         // above 0.
         if ( cursorIdx > 0 )
         {
            prevPlot = ( Plot ) plots.elementAt( cursorIdx - 1 );
         }
         for ( int i = 0; i < inventory.size(); i++ )
         {
            ItemStack stack = ( ItemStack ) inventory.elementAt( i );
            Plant meta = Levels.findPlant( stack.id );
            if ( meta != null )
            {
               String msg = stack.name + "(" + stack.count + ")";
               // i is the inventory index that onListItem case 5 compares with the chosen item.
               menuList.addElement( new PlantAction( msg, i, stack ) );
            }
         }

         // Offers the upgrade entry only on the player's own farm, for plot 0 of land type 1 or a
         // plot of lower land type than the one before it. Example: land types 2, 2, 1 make index
         // 2 qualify.
         if ( farmId == Pooh.player.id && ( ( cursorPlot.landType == 1 && cursorIdx == 0 ) || ( cursorIdx > 0 && cursorPlot.landType < prevPlot.landType ) ) ) {
            menuList.addElement( new BackAction( Res.labelBuild ) );
         }
         showMenu( menuList );
      }
   }

   /** Asks which land type to upgrade to (commands 51 and 52). */
   public static void showConfirm( String text ) {
      // Commands 51 and 52 in onCommand upgrade the land to type 1 or 2 and reload the farm.
      Vector items = new Vector();
      items.addElement( new MenuItem( Res.labelLandType1, 51 ) );
      items.addElement( new MenuItem( Res.labelLandType2, 52 ) );
      items.addElement( Game.cancelCommand );
      Game.showChoices( text, items );
   }

   /** Queues an action to run after the current action finishes. */
   private void enqueue( Action action ) {
      // While idle the action runs at once. Otherwise it waits until finishAction calls
      // processPending.
      if ( FarmScreen.actionState != -1 )
      {
         this.pendingActions.addElement( action );
      }
      else
      {
         action.update();
      }
   }

   /** Queues the first bag item of the given kind for a plot; reports when none is left. */
   private boolean tryTreatAnimal( int plotIndex, int itemType ) {
      // Only plot items (target 0) count. The first match is queued with its Drawer and plot
      // index, and the loop stops so only one item is used.
      boolean treated = false;
      for ( int i = 0; i < bagItems.size(); i++ )
      {
         ItemStack stack = ( ItemStack ) bagItems.elementAt( i );
         Drawer itemDef = findDrawer( stack.id );
         if ( itemDef.target == 0 && itemDef.kind == itemType )
         {
            enqueue( new TreatTask( this, itemDef, plotIndex ) );
            treated = true;
            break;
         }
      }
      if ( !treated )
      {
         Game.showMessage( "Kho của bạn đã hết thuốc, xin vào cửa hàng để mua." );
      }
      return treated;
   }

   /** Shows the action menu for a specific plot. */
   private void showPlotMenu( Plot plot ) {
      // The menu is built for the cursor's plot. Callers pass the plot at the cursor, so both
      // refer to the same plot.
      int plotIdx = this.findPlotIndex( cursor.x, cursor.y );
      Plot cursorPlot = ( Plot ) plots.elementAt( plotIdx );
      Plot prevPlot = null;
      if ( plotIdx > 0 )
      {
         prevPlot = ( Plot ) plots.elementAt( plotIdx - 1 );
      }
      ScreenAction upgradeItem = null;
      // Same upgrade rule as onPlotTouched: own farm, plot 0 of land type 1, or a plot lower than
      // the one before it.
      if ( farmId == Pooh.player.id && ( ( cursorPlot.landType == 1 && plotIdx == 0 ) || ( plotIdx > 0 && cursorPlot.landType < prevPlot.landType ) ) ) {
         upgradeItem = new ScreenAction( "Nâng cấp" );
      }
      // A growing crop on tile 36 gets a WaterAction queued ahead of the rest.
      if ( plot.cropId != -1 && plot.stage < 6 && plot.tileId == 36 ) {
         enqueue( new WaterAction( this ) );
      }
      // An empty plot, or one whose crop is dead (stage 6 or more), is cleared.
      if ( plot.cropId == -1 || plot.stage >= 6 )
      {
         ClearPlotAction action = new ClearPlotAction( this, plot );
         // When an upgrade is also possible, the player chooses between clearing and upgrading,
         // and the method returns here.
         if ( upgradeItem != null ) {
            Vector items = new Vector();
            items.addElement( new ClearPlotItem( Res.labelPlotAction, action ) );
            items.addElement( upgradeItem );
            showMenu( items );
            return;
         } else {
            // Without an upgrade option, the clear runs now or waits in the queue.
            this.enqueue( action );
         }
      }
      // A growing crop gets at most one automatic treatment per tap: an overgrown plot gets kind
      // 7, then an infested one kind 3, then fertility below 80 kind 2.
      if ( plot.cropId != -1 && plot.stage < 6 )
      {
         if ( plotIdx < plots.size() && bagItems.size() > 0 )
         {
            if ( plot.overgrown )
            {
               tryTreatAnimal( plotIdx, 7 );
            }
            else
            {
               if ( plot.infested )
               {
                  tryTreatAnimal( plotIdx, 3 );
               }
               else
               {
                  if ( plot.fertility < 80 )
                  {
                     tryTreatAnimal( plotIdx, 2 );
                  }
               }
            }
         }
      }
      // If any action is running at this point, the menu is skipped.
      if ( actionState != -1 )
      {
         return;
      }
      Vector items = new Vector();
      // The menu holds Close, the tool-clear entry on the owner's farm, the upgrade entry if
      // allowed, then the usable plot items.
      items.addElement( new CloseItem( Res.labelClose ) );
      if ( farmId == Pooh.player.id ) {
         items.addElement( new ToolMenuItem( Res.labelPlotAction, ( new ToolClearAction( this, plot ) ) ) );
      }
      if ( upgradeItem != null ) items.addElement( upgradeItem );

      for ( int i = 0; i < bagItems.size(); i++ )
      {
         ItemStack stack = ( ItemStack ) bagItems.elementAt( i );
         Drawer itemDef = findDrawer( stack.id );
         // Only plot items (target 0) appear.
         if ( itemDef.target != 0 )
         {
            continue;
         }
         // Kind 3 is listed only for an infested plot and kind 7 only for an overgrown one. Other
         // kinds are always listed. Example: kind 3 on a clean plot makes all three tests true and
         // is skipped.
         if ( ( itemDef.kind != 3 || !plot.infested )
                 && ( itemDef.kind != 7 || !plot.overgrown )
                 && ( itemDef.kind == 3 || itemDef.kind == 7 ) )
         {
            continue;
         }
         String msg = itemDef.name + "(" + stack.count + ")";
         // i is the bag index, the form onListItem case 6 compares with itemIndex.
         DrawerItem item = new DrawerItem( msg, i, itemDef );
         items.addElement( item );
      }
      FarmScreen.showMenu( items );
   }

   /** Shows a popup menu sized from the tile size. */
   private static void showMenu( Vector items ) {
      // The menu size is tileSize times scale, plus a third when bigMenu is set. Example: 24 × 2 =
      // 48 becomes 64.
      int radius = ObjectRegistry.tileSize * MenuScreen.scale;
      if ( Game.bigMenu )
      {
         radius += radius / 3;
      }
      Menu.get().show( items, Game.menuAnchor, radius, radius );
   }

   /** Command callback for the commands created with this screen as target. */
   public final void onButton( int index ) {
      // Actions for items that have this screen as target. Most send one request through
      // Screen.get() and return.
      switch ( index )
      {
         case 0:
            // Asks for confirmation first. The follow-up id 1 is the case that leaves the farm.
            Game.confirm( Res.msgLeaveFarm, 1, this );
            return;
         case 1:
            Screen.get().leaveFarm( ( short ) -1 );
            InfoPanel.getInstance().close();
            return;
         case 2:
            InfoPanel.getInstance().close();
            // With no regrow time left, request 92 is sent. Otherwise store 0 is opened.
            if ( pendingRegrow == 0 ) {
               Connection connection = Screen.get();
               // The message id is set with prepare and then sent. The same two steps form
               // requests 95, 98, 85 and 87 below.
               connection.prepare( ( byte ) 92 );
               connection.send();
               return;
            }
            Screen.get().openStore( 0 );
            return;
         case 3:
            Screen.get().requestShop( 1, 0 );
            return;
         case 4:
            Screen.get().requestShop( 1, 1 );
            return;
         case 5:
            Screen.get().requestUpgrade( 1, 0 );
            return;
         case 6:
            Screen.get().requestUpgrade( 1, 1 );
            return;
         case 7:
            Screen.get().requestBuild( 1 );
            return;
         case 8:
            Screen.get().requestUse( 1 );
            return;
         case 9:
            Screen.get().requestList( 1, 1 );
            return;
         case 10:
            Screen.get().requestList( 1, 2 );
            return;
         case 11:
            Screen.get().openStore( 1 );
            return;
         case 12:
            // Answering the upgrade question is handled by the Confirm object.
            Game.askYesNo( "Bạn có muốn nâng cấp kho hàng khong ?", new Confirm() );
            return;
         case 13:
            Screen.get().requestPage( 1, 1 );
            return;
         case 14:
            Screen.get().requestPage( 1, 2 );
            return;
         case 15:
            PlayerList.get().show( true );
            return;
         case 16:
            Screen.get().requestRefresh();
            return;
         case 17:
         {
            Connection connection = Screen.get();
            connection.prepare( ( byte ) 95 );
            connection.send();
            return;
         }
         case 18:
            getInstance().openLevelMap();
            return;
         case 19:
         {
            Connection connection = Screen.get();
            connection.prepare( ( byte ) 98 );
            connection.send();
            return;
         }
         case 20:
            // Case 20 only clears the left command.
            super.leftCommand = null;
            break;
         default:
            break;
      }
   }

   /** Menu callback: fired when an item from a list-type menu is selected. */
   public final void onListItem( int index, int itemIndex ) {
      // Menu choices. index picks the action and itemIndex is the position of the chosen row in
      // its list.
      switch ( index )
      {
         case 1:
            // Case 1 starts action state 1 on selectedPlot. finishAction treats state 1 as
            // watering.
            this.beginAction( ( byte ) 1, selectedPlot );
            return;
         case 2:
            if ( ObjectRegistry.selected != null )
            {
               Game.dismissPopup();
               // The selected object is cast to Creature, so a Creature must be selected.
               Screen.get().requestAnimalAction( farmId, ( ( Creature ) ObjectRegistry.selected ).id );
               return;
            }
            break;
         case 3:
            if ( ObjectRegistry.selected != null )
            {
               // findAnimal returns null if the id is not in animals, so the selected creature
               // must be one of the farm's animals.
               Level animalLevel = Levels.findLevel( findAnimal( ( ( Creature ) ObjectRegistry.selected ).id ).kindId );
               // The loop acts only when itemIndex is a valid bag index. Any other value does
               // nothing. The same holds for the loops in cases 4, 5 and 6.
               for ( int ix = 0; ix < bagItems.size(); ix++ )
               {
                  if ( itemIndex == ix )
                  {
                     // Category 1 throws into particles[0] and every other category into
                     // particles[1].
                     addSeeds( ( ItemStack ) bagItems.elementAt( ix ), animalLevel.category == 1 ? 0 : 1 );
                  }
               }
               return;
            }
            break;
         case 4:
            if ( ObjectRegistry.selected != null )
            {
               for ( int ix = 0; ix < bagItems.size(); ix++ )
               {
                  if ( itemIndex == ix )
                  {
                     ItemStack stack = ( ItemStack ) bagItems.elementAt( ix );
                     this.queueFeed( findDrawer( stack.id ), stack.id, ObjectRegistry.selected );
                  }
               }
               return;
            }
            break;
         case 5:
            for ( int i = 0; i < inventory.size(); i++ )
            {
               if ( i == itemIndex )
               {
                  // The buy-land cell and cells past it give an index of plots.size() or more and
                  // end the case without planting.
                  int plotIdx = this.findPlotIndex( cursor.x, cursor.y );
                  if ( plotIdx >= plots.size() )
                  {
                     return;
                  }
                  plantFromBag( i, plotIdx );
               }
            }
            return;
         case 6:
            for ( int i = 0; i < bagItems.size(); i++ )
            {
               if ( i == itemIndex )
               {
                  ItemStack stack = ( ItemStack ) bagItems.elementAt( i );
                  // An empty stack shows the out-of-item message with its name.
                  if ( stack.count > 0 )
                  {
                     int plotIdx = this.findPlotIndex( cursor.x, cursor.y );
                     if ( plotIdx < plots.size() && bagItems.size() != 0 )
                     {
                        Drawer itemDef = findDrawer( stack.id );
                        byte kind = itemDef.kind;
                        // Kind 7 plays no animation. Kinds 1, 5 and 6 play as state 2 (stageFrames
                        // has rows 0 to 4), and other kinds use their own value as state. The
                        // server request is sent in every case.
                        if ( kind != 7 )
                        {
                           if ( kind == 1 || kind > 4 )
                           {
                              this.beginAction( ( byte ) 2, itemDef.id );
                           }
                           else
                           {
                              this.beginAction( kind, itemDef.id );
                           }
                        }
                        // The use request goes out right after any animation starts.
                        Screen.get().useItem( farmId, plotIdx, itemDef.id );
                     }
                  }
                  else
                  {
                     Game.showMessage( Res.msgOutOfItem + stack.name );
                  }
               }
            }
            return;
         case 7:
            // Case 7 enters selection mode with the chosen index as argument.
            this.beginMove( itemIndex );
            return;
         case 8:
            // Case 8 first leaves selection mode through onCommand 5, then opens the seed buy
            // menu.
            this.onCommand( 5, -1 );
            buildBuyMenu();
            return;
         case 9:
            // Batch care: selection mode with harvestMode on, so arrival at each queued plot
            // harvests it or treats it.
            this.harvestMode = true;
            this.beginMove( 0 );
            return;
         case 10:
            // Starting at treatIndex, finds the first animal needing care, in this order: second
            // illness, first illness, hunger, health below 50. The camera centres on it, with Done
            // and Next as the side commands.
            treating = true;
            boolean foundSick = false;
            for ( int i = treatIndex; i < animals.size(); i++ )
            {
               Animal treatAnimal = ( Animal ) animals.elementAt( i );
               if ( treatAnimal.sick[1] )
               {
                  ObjectRegistry.selected = treatAnimal;
                  Tile.get().centerOn( treatAnimal.posX * MenuScreen.scale, treatAnimal.posY * MenuScreen.scale );
                  Tile.locked = true;
                  this.centerCommand = new MenuItem( "Trị bệnh", new CureSecondAction( this, treatAnimal ) );
                  this.leftCommand = menuTreat;
                  this.rightCommand = menuFeed;
                  foundSick = true;
                  break;
               }
               if ( treatAnimal.sick[0] )
               {
                  ObjectRegistry.selected = treatAnimal;
                  Tile.get().centerOn( treatAnimal.posX * MenuScreen.scale, treatAnimal.posY * MenuScreen.scale );
                  Tile.locked = true;
                  this.centerCommand = new MenuItem( "Trị bệnh", new CureFirstAction( this, treatAnimal ) );
                  this.leftCommand = menuTreat;
                  this.rightCommand = menuFeed;
                  foundSick = true;
                  break;
               }
               // Hungry WanderAnimal and PenAnimal animals are not offered a feed command here.
               if ( treatAnimal.hungry && !( treatAnimal instanceof WanderAnimal ) && !( treatAnimal instanceof PenAnimal ) )
               {
                  ObjectRegistry.selected = treatAnimal;
                  Tile.get().centerOn( treatAnimal.posX * MenuScreen.scale, treatAnimal.posY * MenuScreen.scale );
                  Tile.locked = true;
                  this.centerCommand = new MenuItem( "Cho ăn", new FeedHungryAction( this, treatAnimal ) );
                  this.leftCommand = menuTreat;
                  this.rightCommand = menuFeed;
                  foundSick = true;
                  break;
               }
               if ( treatAnimal.health < 50 )
               {
                  ObjectRegistry.selected = treatAnimal;
                  Tile.get().centerOn( treatAnimal.posX * MenuScreen.scale, treatAnimal.posY * MenuScreen.scale );
                  Tile.locked = true;
                  this.centerCommand = new MenuItem( "Thuốc bổ", new TonicAction( this, treatAnimal ) );
                  this.leftCommand = menuTreat;
                  this.rightCommand = menuFeed;
                  foundSick = true;
                  break;
               }
               // treatIndex moves on only past animals that need nothing, so a found animal stays
               // current until onCommand 9 skips it.
               treatIndex++;
            }

            // When nothing is found, treatment mode ends through onCommand 8 and a message is
            // shown.
            if ( !foundSick )
            {
               this.onCommand( 8, -1 );
               Game.showMessage( "Không có vật nuôi nào bị bệnh" );
            }
            return;

         case 11:
            Screen.get().requestList( 0, 0 );
            return;
         case 12:
         {
            Connection connection = Screen.get();
            connection.prepare( ( byte ) 85 );
            connection.send();
            return;
         }
         case 13:
            // A built building (upgradeLevel above 0) is used. Otherwise the build request is
            // sent.
            if ( plotStats.upgradeLevel > 0 )
            {
               Screen.get().requestUse( 0 );
               return;
            }
            Screen.get().requestBuild( 0 );
            return;
         case 14:
         {
            Connection connection = Screen.get();
            connection.prepare( ( byte ) 87 );
            connection.send();
            return;
         }
         case 20:
            this.openMainMenu();
            break;
         default:
            break;
      }
   }

   /** Enters plot selection mode. */
   private void beginMove( int moveIndex ) {
      // Focus starts on plot 0. The left command becomes Done (command 5, which leaves the mode),
      // and Tile is locked until onCommand 5 unlocks it.
      focusedIndex = 0;
      super.leftCommand = new MenuItem( Res.labelDone, 5 );
      super.rightCommand = null;
      Tile.locked = true;
      super.centerCommand = null;
      moving = true;
      movingFrom = moveIndex;
   }

   /** Enqueues a feed-animal action. */
   private void queueFeed( Drawer itemDef, short qty, Animal target ) {
      // The Feed task gets this screen, the item definition, the short value and the animal, and
      // runs through enqueue.
      this.enqueue( new Feed( this, itemDef, qty, target ) );
   }

   /** Spawns up to 3 food particles that fly from the player.
    * @param stack    Stack of the food item.
    * @param side     Index into particles[].
    */
   protected static void addSeeds( ItemStack stack, int side ) {
      // Facing direction 0 throws to the right (+1), any other direction to the left (-1).
      int direction = ( Pooh.player.direction == 0 ? 1 : -1 );

      // Items already in flight on this side count as used. Example: count 5 with 3 in flight
      // leaves 2, so only 2 particles spawn.
      int existing = particles[side].size();
      if ( stack.count - existing <= 0 ) { Game.showMessage( Res.msgNotEnough ); return; }

      for ( int i = 0; i < 3; i++ )
      {
         // Caps the spawn at the remaining amount, at most 3 per call.
         if ( i >= stack.count - existing ) break;
         Particle particle = new Particle( Pooh.player.posX, Pooh.player.posY - 40 );
         Drawer itemDef = findDrawer( stack.id );
         particle.itemId = stack.id;
         particle.mode = 2;
         particle.height = 2;
         // The particle leaves upward and sideways with some random spread, and lands around 20
         // pixels above the player's y.
         particle.speedY = -( 4 + MathUtil.random( 3 ) );
         particle.speedX = direction * ( 2 + MathUtil.random( 3 ) );
         particle.groundY = Pooh.player.posY - 20 + MathUtil.random( 4 ) * 5;
         // For target-4 food, water just below the player's feet (23 pixels down) moves the
         // landing to y 50 to 99 and slows the sideways speed.
         if ( itemDef.target == 4 )
         {
            int belowIdx = ObjectRegistry.indexAt( Pooh.player.posX, Pooh.player.posY + 23 );
            if ( ObjectRegistry.tiles[belowIdx] == Animal.WATER )
            {
               particle.groundY = ( 50 + MathUtil.random( 50 ) );
               particle.speedX = direction * MathUtil.random( 3 );
            }
         }
         // The FoodFlight effect moves the particle.
         particle.effect = ( new FoodFlight( particle ) );
         particles[side].addElement( particle );
         // The particle goes into both the side list, which limits later throws, and the registry
         // list.
         ObjectRegistry.particles.addElement( particle );
      }
   }

   /** Spawns a floating "+N" / "-N" text at the plot or animal position.
    * @param prev   Previous value.
    * @param value  New value.
    * @param plot   Plot to originate the text from (null = use animal).
    * @param animal Animal originator (null = use plot position).
    */
   public static void showFloatText( int prev, int value, Plot plot, Animal animal ) {
      // Map 25 shows no floating text, and neither does an unchanged value.
      if ( ObjectRegistry.mapId == 25 ) return;
      if ( prev == value ) return;
      String diff = "";
      // Only gains get a "+". A loss shows its own minus sign. Example: 7 to 10 shows "+3", and 10
      // to 7 shows "-3".
      if ( value - prev > 0 )
      {
         diff = diff + "+";
      }
      int coordX, coordy;
      if ( plot != null )
      {
         // A plot's text starts at its column centre, half a tile above the top of its row. An
         // animal's starts 30 pixels above it.
         coordX = plot.col * ObjectRegistry.tileSize + ObjectRegistry.tileSize / 2;
         coordy = plot.row * ObjectRegistry.tileSize - ObjectRegistry.tileSize / 2;
      }
      else
      {
         coordX = animal.posX;
         coordy = animal.posY - 30;
      }
      Game.floatText( diff + ( value - prev ), coordX, coordy, 0, -1 );
   }

   /** Requests a harvest of the plot under the cursor. */
   private void doHarvest() {
      // Only the farm owner can harvest. The request uses the cursor's plot index.
      if ( Pooh.player.id != farmId ) return;
      System.out.println( "doHarvest" );
      int plotIdx = this.findPlotIndex( cursor.x, cursor.y );
      Screen.get().harvest( farmId, plotIdx );
   }

   /** Plants a seed from inventory at given plot index. */
   private static void plantFromBag( int invIndex, int plotIndex ) {
      // The tutorial advances before the plant request goes out.
      if ( Game.tutorialOn ) Tutorial.advance();
      ItemStack stack = ( ItemStack ) FarmScreen.inventory.elementAt( invIndex );
      // Only the request is sent here. placeItemOnPlot changes the plot and the seed count
      // locally.
      Screen.get().plant( FarmScreen.farmId, plotIndex, stack.id );
   }

   /** Finds the plot index that corresponds to the given grid cell. */
   private int findPlotIndex( int cursorX, int cursorY ) {
      // Each block holds 12 plots in 3 columns of 4. slot / 4 is the column offset inside the
      // block and slot % 4 the row offset. Example: block 1 with top-left (10, 2) and slot 5 maps
      // to cell (11, 3) and index 17. The result is -1 when the cell is in no block, and
      // plots.size() for the buy-land cell just after the last plot.
      for ( int block = 0; block < plotGrid.length; block++ )
      {
         for ( int slot = 0; slot < plotsPerBlock; slot++ )
         {
            int cellX = plotGrid[block].x + slot / blockCols;
            int cellY = plotGrid[block].y + slot % blockCols;
            if ( cursorX == cellX && cursorY == cellY )
            {
               return block * plotsPerBlock + slot;
            }
         }
      }
      return -1;
   }

   /** Begins a player action at the given plot tile. */
   private void beginAction( byte state, int plotIdx ) {
      // Records the plot and state, stops the player and clears its target cell. selectedCell is
      // the tile of the selected object for state 4 and the cursor otherwise.
      FarmScreen.selectedPlot = plotIdx;
      FarmScreen.actionState = state;
      Pooh.player.state = -1;
      Pooh.player.targetCol = -1;
      Pooh.player.targetRow = -1;
      if ( actionState == 4 )
      {
         this.selectedCell = new Cell( ObjectRegistry.selected.posX / ObjectRegistry.tileSize,
               ObjectRegistry.selected.posY / ObjectRegistry.tileSize );
      }
      else
      {
         this.selectedCell = new Cell( cursor.x, cursor.y );
      }
      // The player walks to the middle of the row, at the cell's left edge, or its right edge when
      // facing left. Example: tileSize 24 and cell (5, 3) give y 84 and x 120, or 144 when facing
      // left.
      Pooh.player.targetY = ( this.selectedCell.y * ObjectRegistry.tileSize + ObjectRegistry.tileSize / 2 );
      Pooh.player.targetX = ( this.selectedCell.x * ObjectRegistry.tileSize );
      if ( Pooh.player.direction == Creature.LEFT )
      {
         Pooh.player.targetX += ObjectRegistry.tileSize;
      }
   }

   /** Positions the plots on the grid and adds the buy-land marker after the last plot. */
   private void layoutPlots() {
      // Walks the grid in block and slot order. Cells with a plot get its index, cell and pixel
      // position and are added to the objects. The cell after the last plot gets the buy-land
      // marker.
      for ( int block = 0; block < this.plotGrid.length; block++ )
      {
         for ( int slot = 0; slot < plotsPerBlock; slot++ )
         {
            int col = plotGrid[block].x + slot / blockCols;
            int row = plotGrid[block].y + slot % blockCols;
            if ( block * plotsPerBlock + slot < plots.size() )
            {
               ObjectRegistry.markPlotTile( col, row );
               Plot plot = ( Plot ) plots.elementAt( block * plotsPerBlock + slot );
               plot.index = ( short ) ( block * plotsPerBlock + slot );
               plot.col = col;
               plot.row = row;
               plot.posX = ( col * ObjectRegistry.tileSize + ObjectRegistry.tileSize / 2 );
               // Plots are placed 18 pixels below the top of their row, in the column centre.
               plot.posY = row * ObjectRegistry.tileSize + 18;
               this.refreshPlot( block * plotsPerBlock + slot );
               ObjectRegistry.objects.addElement( plot );
            }
            else
            {
               if ( block * plotsPerBlock + slot == plots.size() )
               {
                  // Buy-land marker (type -3), 20 pixels into the cell and as wide as buyLandIcon.
                  ObjectRegistry.objects.addElement( new MapObject( -3, col * ObjectRegistry.tileSize + 20, row * ObjectRegistry.tileSize + 20, buyLandIcon.getWidth() ) );
                  ObjectRegistry.markPlotTile( col, row );
                  ObjectRegistry.sortByDepth( ObjectRegistry.objects );
               }
               // The first empty cell whose tile is already plotStates[0] ends the layout, after
               // sorting the objects.
               if ( ObjectRegistry.tiles[row * ObjectRegistry.cols + col] == plotStates[0] )
               {
                  ObjectRegistry.sortByDepth( ObjectRegistry.objects );
                  return;
               }
               if ( col == plotGrid[block].x && row == plotGrid[block].y )
               {
                  // Any other empty cell at a block's top-left corner gets tile 4.
                  ObjectRegistry.tiles[row * ObjectRegistry.cols + col] = 4;
               }
            }
         }
      }
      // Sorting after all objects are added keeps the draw order correct.
      ObjectRegistry.sortByDepth( ObjectRegistry.objects );
   }

   /** Main game-loop tick. Advances action animation, handles farm logic,
    * crop growth timers, and random animal status bubbles. */
   public final void update() {
      // animTick goes 0, 2, 4, 6, 8 and starts again, which indexes a 10-entry stageFrames row.
      this.animTick += 2;
      if ( this.animTick >= 10 )
      {
         this.animTick = 0;
      }
      if ( FarmScreen.actionState != -1 )
      {
         // actionState has to be a stageFrames row (0 to 4) here.
         FarmScreen.animFrame = stageFrames[FarmScreen.actionState][this.animTick];
         this.cycleTick++;
         if ( this.cycleTick > 10 )
         {
            this.cycleTick = 0;
            this.finishAction();
         }
      }
      // On the farm maps, the farm is requested again once more than 300 seconds have passed, with
      // a full rebuild.
      if ( ( ObjectRegistry.mapId == ObjectRegistry.FARM_MAP || ObjectRegistry.mapId == 53 ) && ( System.currentTimeMillis() - this.lastTick ) / 1000L > 300L )
      {
         this.lastTick = ( System.currentTimeMillis() );
         this.loadScene( farmId, true );
      }
      Game.world.update();
      // The cursor follows the player's facing direction only when not treating, not dragging a
      // plot and not in selection mode.
      if ( !treating && !draggingPlot && movingFrom == -1 ) this.updateCursor();

      // Once per action, when the player's animation is idle: start the timer, face the target
      // cell and place the tool marker.
      if ( FarmScreen.actionState != -1 && this.actionStart == -1 && Pooh.player.actionAnim == 0 )
      {
         this.actionStart = ( System.currentTimeMillis() / 100L );
         int plotIdx = -1;
         if ( this.selectedCell != null )
         {
            plotIdx = this.findPlotIndex( this.selectedCell.x, this.selectedCell.y );
         }
         if ( FarmScreen.actionState == 4 )
         {
            // State 4 targets an animal, so a non-plot index (0) keeps the action from ending at
            // once.
            plotIdx = 0;
         }
         // Faces left when the target cell's left edge is left of the player.
         if ( this.selectedCell.x * ObjectRegistry.tileSize < Pooh.player.posX )
         {
            Pooh.player.direction = Creature.LEFT;
         }
         else
         {
            Pooh.player.direction = 0;
         }
         Pooh.player.lastDirection = ( Pooh.player.direction );
         if ( this.focusAnimal != null )
         {
            this.focusAnimal.highlighted = ( false );
            this.focusAnimal = null;
         }
         // An action that is not on a plot ends at once.
         if ( plotIdx == -1 )
         {
            this.finishAction();
         }
         else
         {
            // Tool marker (type -2) beside the player, using the cut sprite width. finishAction
            // removes it.
            Entity marker = new MapObject( -2, Pooh.player.posX, Pooh.player.posY - 5, cutIcon.frameWidth );
            ObjectRegistry.objects.addElement( marker );
            int adj = 0;
            // State 0 moves the marker 5 pixels further out and 3 pixels higher.
            if ( FarmScreen.actionState == 0 )
            {
               adj = 5;
               marker.posY = ( Pooh.player.posY - 8 );
            }
            if ( Pooh.player.direction == 0 )
            {
               marker.posX = ( ( Pooh.player.posX + 10 + adj ) );
            }
            else
            {
               marker.posX = ( ( Pooh.player.posX - 10 - adj ) );
            }
         }
      }
      // For states 0, 1 and 2, actionAnim switches between 0 and 6 once more than 2 tenths of a
      // second pass. Example: start 100 switches at 103.
      if ( this.actionStart != -1 && ( FarmScreen.actionState == 1 || FarmScreen.actionState == 0 || FarmScreen.actionState == 2 ) )
      {
         if ( System.currentTimeMillis() / 100L - this.actionStart > 2L )
         {
            this.actionStart = ( System.currentTimeMillis() / 100L );
            if ( Pooh.player.actionAnim == 6 )
            {
               Pooh.player.actionAnim = 0;
            }
            else
            {
               Pooh.player.actionAnim = 6;
            }
         }
      }
      // About every 251 updates on a farm map, a random animal shows its problems joined with ",
      // ". If it has none, no bubble appears.
      if ( ( ObjectRegistry.mapId == ObjectRegistry.FARM_MAP || ObjectRegistry.mapId == 53 ) && FarmScreen.animals.size() > 0 && ++FarmScreen.randomTimer > 250 )
      {
         FarmScreen.randomTimer = 0;
         int r = MathUtil.random( FarmScreen.animals.size() );
         Animal animal = ( Animal ) FarmScreen.animals.elementAt( r );
         String text = "";
         if ( animal.sick[0] )
         {
            text = text + Res.statusFirstIllness;
         }
         if ( animal.sick[1] )
         {
            if ( !text.equals( "" ) )
            {
               text = text + ", ";
            }
            text = text + Res.statusSecondIllness;
         }
         if ( animal.hungry )
         {
            if ( !text.equals( "" ) )
            {
               text = text + ", ";
            }
            text = text + Res.statusHungry;
         }
         if ( animal.health < 20 )
         {
            if ( !text.equals( "" ) )
            {
               text = text + ", ";
            }
            text = text + Res.statusWeak;
         }
         if ( !text.equals( "" ) )
         {
            animal.bubble = ( new SpeechBubble( 25, text, ( byte ) 0 ) );
            animal.bubble.setPosition( animal.posX, animal.posY - 45 );
         }
      }
      // Compares whole seconds, so this runs at most once per clock second.
      if ( System.currentTimeMillis() / 1000L - lastSecond / 1000L >= 1L )
      {
         if ( pendingRegrow > 0 ) pendingRegrow--;
         lastSecond = ( System.currentTimeMillis() );
         for ( int i = 0; i < FarmScreen.plots.size(); i++ )
         {
            Plot plot = ( Plot ) FarmScreen.plots.elementAt( i );
            // Growing crops count elapsed seconds. A crop becomes ripe (stage 5) once elapsed
            // reaches growHours × 3600. Example: growHours 2 ripens at 7200.
            if ( plot.cropId != -1 && plot.stage < 5 )
            {
               plot.elapsed += 1L;
               if ( Levels.findPlant( plot.cropId ).growHours * 60 * 60 - plot.elapsed <= 0L )
               {
                  plot.stage = 5;
               }
            }
         }
      }
   }

   /** Ends the current action and processes it (plot clear/water). */
   private void finishAction() {
      // Removes the -2 marker added when the action began. Every entry of ObjectRegistry.objects
      // is cast to MapObject, so only MapObject instances may be stored there.
      for ( int i = 0; i < ObjectRegistry.objects.size(); i++ )
      {
         if ( ( ( MapObject ) ObjectRegistry.objects.elementAt( i ) ).typeId == -2 )
         {
            ObjectRegistry.objects.removeElementAt( i );
            if ( i > 0 )
            {
               i--;
            }
         }
      }
      // The timer resets so the next action can start its own timer.
      this.actionStart = -1L;
      int plotIdx = -1;
      if ( this.selectedCell != null )
      {
         int col = this.selectedCell.x;
         int row = this.selectedCell.y;
         // Finds the plot by its stored column and row rather than through findPlotIndex.
         for ( int i = 0; i < plots.size(); i++ )
         {
            Plot plot = ( Plot ) plots.elementAt( i );
            if ( plot.col == col && plot.row == row )
            {
               plotIdx = i;
               break;
            }
         }
      }
      // If the action was not on a plot, the state resets and the next queued action runs.
      if ( plotIdx == -1 )
      {
         actionState = -1;
         Pooh.player.actionAnim = 0;
         Pooh.player.state = 0;
         this.processPending();
         return;
      }
      // Only actions begun with plot -1 change the plot locally: state 0 clears it to state 1, and
      // state 1 waters it to state 4 and sends item 100.
      if ( FarmScreen.selectedPlot == -1 )
      {
         Plot plot = ( Plot ) plots.elementAt( plotIdx );
         switch ( actionState )
         {
            case 0:
               this.setPlotState( plot, 1 );
               plot.stage = 0;
               ObjectRegistry.tiles[plot.row * ObjectRegistry.cols + plot.col] = plot.tileId;
               if ( plot.cropId != -1 )
               {
                  // Sends plant with crop -1 only when the plot had a crop.
                  Screen.get().plant( FarmScreen.farmId, plotIdx, -1 );
               }
               plot.cropId = -1;
               if ( Game.tutorialOn )
               {
                  Tutorial.advance();
               }
               break;
            case 1:
               this.setPlotState( plot, 4 );
               plot.dry = false;
               ObjectRegistry.tiles[plot.row * ObjectRegistry.cols + plot.col] = plot.tileId;
               Screen.get().useItem( FarmScreen.farmId, plotIdx, 100 );
               break;
            default:
               break;
         }
      }
      // State is reset before processPending, so a queued action sees the screen idle and its own
      // enqueue calls run at once.
      FarmScreen.selectedPlot = -1;
      this.selectedCell = null;
      FarmScreen.actionState = -1;
      Pooh.player.state = 0;
      Pooh.player.actionAnim = 0;
      this.processPending();
   }

   /** Runs the next queued pending action, or walks on to the next queued plot. */
   private void processPending() {
      // Treatment mode continues by scanning again from treatIndex instead of running queued
      // actions.
      if ( treating )
      {
         onListItem( 10, -1 );
         return;
      }
      if ( pendingActions.size() > 0 )
      {
         // The head runs first and is then removed.
         Action action = ( Action ) pendingActions.elementAt( 0 );
         action.update();
         pendingActions.removeElement( action );
      }
      else
      {
         // In batch care with nothing queued, the player walks to the next selected plot.
         if ( harvestMode )
         {
            startMove();
         }
      }
   }

   /** Recalculates the grid cursor position based on player facing direction. */
   private void updateCursor() {
      // Map 25 keeps the cursor unchanged.
      if ( ObjectRegistry.mapId == 25 ) return;
      int x;
      // Looks at the cell 23 pixels ahead of the player in the facing direction.
      if ( Pooh.player.direction == Creature.LEFT ) x = Pooh.player.posX - 23;
      else x = Pooh.player.posX + 23;

      int xCursor = x / ObjectRegistry.tileSize;
      int yCursor = Pooh.player.posY / ObjectRegistry.tileSize;
      // Cell type 51 marks plot cells, the same value handleInput checks for pointer taps.
      short terrain = ObjectRegistry.cellTypes[yCursor * ObjectRegistry.cols + xCursor];
      int plotIdx = findPlotIndex( xCursor, yCursor );
      if ( terrain == 51 && plotIdx <= plots.size() ) {
         cursor.x = xCursor;
         cursor.y = yCursor;
         // The plant command is offered unless a clear (0) or water (1) action is running.
         if ( actionState != 0 && actionState != 1 ) {
            super.centerCommand = menuPlant;
            return;
         }
         super.centerCommand = null;
         return;
      }
      // Off a plot, the plant and cancel commands are removed and the cursor is set to -1.
      if ( super.centerCommand == menuPlant || super.centerCommand == menuCancel ) super.centerCommand = null;
      cursor.x = -1;
      cursor.y = -1;
      if ( ObjectRegistry.selected == null ) {
         // With nothing selected, tile 100 to the right while facing right, or water below, offers
         // menuCancel.
         int rightIdx = ObjectRegistry.indexAt( Pooh.player.posX + 12, Pooh.player.posY );
         int belowIdx = ObjectRegistry.indexAt( Pooh.player.posX, Pooh.player.posY + 12 );
         if ( ( ObjectRegistry.tiles[rightIdx] == 100 && Pooh.player.direction == 0 )
               || ObjectRegistry.tiles[belowIdx] == Animal.WATER ) {
            super.centerCommand = menuCancel;
            return;
         }
         super.centerCommand = null;
      }

      // A selected object gets the info right command and menuSelectPlot in the centre. Both go
      // away when the selection is cleared.
      if ( ObjectRegistry.selected != null && super.centerCommand == null ) {
         if ( super.rightCommand == null ) super.rightCommand = ObjectRegistry.infoCommand;
         super.centerCommand = menuSelectPlot;
      }
      if ( ObjectRegistry.selected == null && super.centerCommand == menuSelectPlot ) {
         super.centerCommand = null;
         super.rightCommand = null;
      }
   }

   /**
    * Handles arrival at a plot, keyboard focus moves, pointer taps and key 5, then passes control
    * to BaseScreen and updates the view.
    */
   public final void handleInput() {
      // Label that lets a break leave the arrival block. The block runs once the player has walked
      // to touchDown's target and is idle.
      arrival:
      if ( this.touchDown && Pooh.player.actionAnim == 0 && Pooh.player.state == 0
            && Pooh.player.posX == Pooh.player.targetX && Pooh.player.posY == Pooh.player.targetY )
      {
         this.touchDown = false;
         Pooh.player.direction = 0;
         this.updateCursor();
         if ( FarmScreen.actionState == -1 )
         {
            // In selection mode, the head of selectedCells is taken, unmarked and made the cursor.
            if ( movingFrom != -1 )
            {
               if ( this.selectedCells.size() > 0 && movingFrom != -1 )
               {
                  Cell touched = ( Cell ) this.selectedCells.elementAt( 0 );
                  this.selectedCells.removeElement( touched );
                  Plot plot = ( Plot ) FarmScreen.plots.elementAt( touched.tag );
                  plot.selected = false;
                  cursor.x = ( plot.posX / ObjectRegistry.tileSize );
                  cursor.y = ( plot.posY / ObjectRegistry.tileSize );
                  // Batch care: a ripe plot is harvested and the walk goes on. Otherwise water,
                  // weeding, pest treatment and fertiliser are tried.
                  if ( this.harvestMode )
                  {
                     if ( plot.stage == 5 )
                     {
                        this.doHarvest();
                        this.startMove();
                     }
                     else
                     {
                        boolean actionTaken = false;
                        if ( plot.cropId != -1 && plot.stage < 6 && plot.tileId == 36 )
                        {
                           this.enqueue( new BatchWaterAction( this, plot ) );
                           actionTaken = true;
                        }
                        if ( plot.cropId != -1 && plot.stage < 6 )
                        {
                           if ( touched.tag >= plots.size() )
                           {
                              // break arrival leaves the whole block.
                              break arrival;
                           }
                           if ( plot.overgrown && this.tryTreatAnimal( touched.tag, 7 ) )
                           {
                              actionTaken = true;
                           }
                           if ( plot.infested && this.tryTreatAnimal( touched.tag, 3 ) )
                           {
                              actionTaken = true;
                           }
                           if ( plot.fertility < 80 )
                           {
                              boolean found = false;
                              for ( int i = 0; i < bagItems.size(); i++ )
                              {
                                 Drawer itemDef = FarmScreen.findDrawer( ( ( ItemStack ) bagItems.elementAt( i ) ).id );
                                 // Fertiliser with id 111 or 112 is sent directly instead of being
                                 // queued.
                                 if ( itemDef.kind == 2 && ( itemDef.id == 111 || itemDef.id == 112 ) )
                                 {
                                    found = true;
                                    Screen.get().useItem( FarmScreen.farmId, touched.tag, itemDef.id );
                                    break;
                                 }
                              }
                              if ( !found )
                              {
                                 Game.showMessage( "Kho của bạn đã hết phân bón, xin vào cửa hàng để mua." );
                              }
                           }
                        }
                        // If nothing was queued, the walk moves on to the next plot. Otherwise
                        // processPending moves on after the action.
                        if ( !actionTaken )
                        {
                           this.startMove();
                        }
                     }
                  }
                  else
                  {
                     // Normal selection: a ripe plot is harvested. Otherwise a clear and then a
                     // sow are queued, so they run in that order.
                     if ( plot.stage == 5 )
                     {
                        this.doHarvest();
                        this.startMove();
                     }
                     else
                     {
                        this.enqueue( new BatchClearAction( this, plot ) );
                        this.enqueue( new BatchSowAction( this, touched ) );
                     }
                  }
               }
            }
            else
            {
               // Outside selection mode, arriving at a tapped plot acts like the plant command.
               movingFrom = -1;
               this.onPlotTouched();
            }
         }
      }
      // Keys 2 and 8 move within a block column (slot % 4 is the row), and 4 and 6 jump 4 plots to
      // the next column. Example: from 13, key 2 gives 12 and key 8 gives 14.
      if ( FarmScreen.focusedIndex != -1 )
      {
         if ( Game.isKeyDown( 2 ) )
         {
            Game.keyDown[2] = false;
            int i = FarmScreen.focusedIndex;
            if ( ( i % 12 % 4 ) != 0 )
            {
               i--;
            }
            if ( i >= 0 )
            {
               FarmScreen.focusedIndex = i;
            }
         }
         else
         {
            if ( Game.isKeyDown( 4 ) )
            {
               Game.keyDown[4] = false;
               int i = FarmScreen.focusedIndex;
               // Moving 4 back can cross into the previous block. Example: 12 becomes 8, the last
               // column of block 0.
               i -= 4;
               if ( i >= 0 )
               {
                  FarmScreen.focusedIndex = i;
               }
            }
            else
            {
               if ( Game.isKeyDown( 6 ) )
               {
                  Game.keyDown[6] = false;
                  int i = FarmScreen.focusedIndex;
                  i += 4;
                  if ( i < FarmScreen.plots.size() )
                  {
                     FarmScreen.focusedIndex = i;
                  }
               }
               else
               {
                  if ( Game.isKeyDown( 8 ) )
                  {
                     Game.keyDown[8] = false;
                     int i = FarmScreen.focusedIndex;
                     if ( ( i % 12 % 4 ) != 3 )
                     {
                        i++;
                     }
                     if ( i < FarmScreen.plots.size() )
                     {
                        FarmScreen.focusedIndex = i;
                     }
                  }
                  else
                  {
                     if ( Game.isKeyDown( 5 ) )
                     {
                        // Key 5 queues the focused plot. Batch care needs a living crop, and
                        // normal selection needs an empty or dead plot.
                        int tileSize = ObjectRegistry.tileSize;
                        Plot plot = ( Plot ) FarmScreen.plots.elementAt( FarmScreen.focusedIndex );
                        if ( plot.cropId != -1 && plot.stage < 6 )
                        {
                           if ( this.harvestMode )
                           {
                              if ( !plot.selected )
                              {
                                 this.selectedCells.addElement( new Cell( plot.posX / tileSize, plot.posY / tileSize, FarmScreen.focusedIndex ) );
                              }
                              plot.selected = true;
                              this.startMove();
                           }
                           else
                           {
                              Game.showMessage( "Hãy chọn ô không có cây hoặc cây đã chết." );
                           }
                        }
                        else
                        {
                           if ( this.harvestMode )
                           {
                              Game.showMessage( "ô này không có cây." );
                           }
                           else
                           {
                              if ( !plot.selected )
                              {
                                 this.selectedCells.addElement( new Cell( plot.posX / tileSize, plot.posY / tileSize, FarmScreen.focusedIndex ) );
                              }
                              plot.selected = true;
                              this.startMove();
                           }
                        }
                     }
                  }
               }
            }
         }
         // In key mode the camera follows the focused plot.
         if ( Game.inputMode == 0 )
         {
            Entity focusedPlot = ( Plot ) FarmScreen.plots.elementAt( FarmScreen.focusedIndex );
            Tile.get().centerOn( focusedPlot.posX, focusedPlot.posY );
         }
      }
      if ( Game.pointerPressed )
      {
         // Converts screen to map cell: pointer plus view offset, divided by the scaled tile.
         // Example: pointer 50, view 190, scaled tile 48 give column 5.
         int mapX = Game.pointerX + Tile.get().viewX;
         int mapY = Game.pointerY + Tile.get().viewY;
         int scaledTile = ObjectRegistry.tileSize * MenuScreen.scale;
         int cellIdx = ( mapY / scaledTile ) * ObjectRegistry.cols + ( mapX / scaledTile );
         if ( cellIdx >= 0 && cellIdx < ObjectRegistry.cellTypes.length
               && ObjectRegistry.cellTypes[cellIdx] == 51 )
         {
            pointerOnPlot = true;
            draggingPlot = true;
            cursor.x = mapX / scaledTile;
            cursor.y = mapY / scaledTile;
         }
      }
      // On release after a press on a plot cell, decides between the centre command, queuing a
      // plot and walking to it.
      if ( this.pointerOnPlot && Game.pointerReleased )
      {
         this.pointerOnPlot = false;
         draggingPlot = false;
         int mapX = Game.pointerX + Tile.get().viewX;
         int mapY = Game.pointerY + Tile.get().viewY;
         int scaledTile = ObjectRegistry.tileSize * MenuScreen.scale;
         // Releasing on the cursor's own cell outside selection mode fires the centre command.
         if ( !this.moving && super.centerCommand != null && cursor != null && mapX / scaledTile == cursor.x && mapY / scaledTile == cursor.y )
         {
            super.centerCommand.activate();
         }
         else if ( mapY / scaledTile * ObjectRegistry.cols + mapX / scaledTile >= 0 && mapY / scaledTile * ObjectRegistry.cols + mapX / scaledTile < ObjectRegistry.cellTypes.length && ObjectRegistry.cellTypes[mapY / scaledTile * ObjectRegistry.cols + mapX / scaledTile] == 51 )
         {
            int plotIdx = this.findPlotIndex( mapX / scaledTile, mapY / scaledTile );
            cursor.x = mapX / scaledTile;
            cursor.y = mapY / scaledTile;
            if ( this.moving && plotIdx >= 0 && plotIdx < FarmScreen.plots.size() )
            {
               Plot plot = ( Plot ) FarmScreen.plots.elementAt( plotIdx );
               FarmScreen.focusedIndex = plotIdx;
               // A living, unripe crop: batch care queues it, and normal selection shows a
               // message.
               if ( plot.cropId != -1 && plot.stage != 5 && plot.stage < 6 )
               {
                  // Cleared so the rest of this frame, including super.handleInput, sees no
                  // release.
                  Game.pointerReleased = ( false );
                  if ( this.harvestMode )
                  {
                     if ( !plot.selected )
                     {
                        this.selectedCells.addElement( new Cell( mapX / scaledTile, mapY / scaledTile, plotIdx ) );
                     }
                     plot.selected = true;
                     this.startMove();
                  }
                  else if ( plot.stage != 5 )
                  {
                     Game.showMessage( "Hãy chọn ô không có cây hoặc cây đã chết." );
                  }
               }
               else
               {
                  // Ripe, empty or dead plots: batch care accepts only ripe ones, and normal
                  // selection accepts all of them.
                  Game.pointerReleased = ( false );
                  if ( this.harvestMode && plot.stage != 5 )
                  {
                     Game.showMessage( "ô này không có cây." );
                  }
                  else
                  {
                     if ( !plot.selected )
                     {
                        this.selectedCells.addElement( new Cell( mapX / scaledTile, mapY / scaledTile, plotIdx ) );
                     }
                     plot.selected = true;
                     this.startMove();
                  }
               }
            }
            else
            {
               // Outside selection mode, the pointer x moves one scaled tile left and is stored as
               // lastPointerX. touchDown is then set so the arrival block runs when the walk ends.
               Game.lastPointerX = Game.pointerX -= ObjectRegistry.tileSize * MenuScreen.scale;
               this.touchDown = true;
            }
         }
      }
      // On a farm map, key 5 with no centre command fires the left command.
      if ( Game.keyTyped[5] && ( ObjectRegistry.mapId == ObjectRegistry.FARM_MAP || ObjectRegistry.mapId == 53 ) && super.leftCommand != null && super.centerCommand == null ) {
         super.leftCommand.activate();
      }
      // A free right command opens the pause menu (command 1).
      if ( super.rightCommand == null ) super.rightCommand = new MenuItem( Res.labelMainMenu, 1 );
      // The base class handles commands after the farm's own input.
      super.handleInput();
      Game.world.updateView();
      // The player moves only while no action runs.
      if ( FarmScreen.actionState == -1 )
      {
         Pooh.player.update();
      }
   }

   /** Walks the player to the first queued plot cell. */
   private void startMove() {
      // Walks only in selection mode with at least one queued cell.
      if ( this.selectedCells.size() > 0 && movingFrom != -1 ) {
         this.touchDown = true;
         Cell cell = ( Cell ) this.selectedCells.elementAt( 0 );
         // Without a path, a new shared walk target is created and the path reset.
         if ( Pooh.player.path == null ) {
            ObjectRegistry.walkTarget = new Cell();
            Pooh.player.resetPath();
         }
         // The walk target is one 24-pixel tile left of the cell, in the middle of its row.
         // Example: cell (6, 3) gives (120, 84).
         ObjectRegistry.walkTarget.x = ( cell.x * 24 - 24 );
         ObjectRegistry.walkTarget.y = ( cell.y * 24 + 12 );
         Pooh.player.state = -5;
         Pooh.player.subState = -1;
         Pooh.player.targetX = Pooh.player.posX;
         Pooh.player.targetY = Pooh.player.posY;
         Pooh.player.walkTarget = ObjectRegistry.walkTarget;
         Pooh.player.startWalk();
      }
   }

   /** Paints the farm scene and, unless a tutorial covers it, the commands. */
   public final void paint( Graphics g ) {
      // The commands are drawn only when no tutorial is attached or the tutorial is active.
      paintWorld( g );
      if ( Game.tutorial == null || !Tutorial.active ) {
         super.paint( g );
      }
   }

   public final void paintWorld( Graphics g ) {
      Game.world.paintBackground( g );
      Game.world.paintObjects( g );
      // The bobbing arrow goes over the focused plot, or over the cursor cell in key mode when one
      // is set.
      if ( focusedIndex >= 0 )
      {
         if ( this.blinkTick >= 8 )
         {
            this.blinkTick = ( 0 );
         }
         Entity plot = ( Plot ) FarmScreen.plots.elementAt( focusedIndex );
         // Anchor 3 is HCENTER | VCENTER in MIDP Graphics, so the arrow is centred on the point.
         g.drawImage( GameState.arrowImage, plot.posX * MenuScreen.scale, ( plot.posY - 24 + this.blinkTick / 2 ) * MenuScreen.scale, 3 );
         this.blinkTick++;
      }
      else if ( Game.inputMode == 0 && cursor != null && cursor.x != -1 && ObjectRegistry.mapId != 25 )
      {
         if ( this.blinkTick >= 8 )
         {
            this.blinkTick = ( 0 );
         }
         g.drawImage( GameState.arrowImage, ( cursor.x * ObjectRegistry.tileSize + ObjectRegistry.tileSize / 2 ) * MenuScreen.scale, ( cursor.y * ObjectRegistry.tileSize - 4 + this.blinkTick / 2 ) * MenuScreen.scale, 3 );
         this.blinkTick++;
      }
      if ( ObjectRegistry.mapId != 25 )
      {
         // No title on map 25. The text is scaled and shifted down 7 pixels for each scale step
         // above 1.
         Game.titleFont.drawText( g, this.title, ( labelPos.x + 26 ) * MenuScreen.scale, ( labelPos.y - 14 ) * MenuScreen.scale + ( MenuScreen.scale - 1 ) * 7, 2 );
      }
      Game.paintEffects( g );
      ObjectRegistry.paintOverlay( g );
   }

   /** Stores the farm's item lists. */
   public static void setData( Vector seedList, Vector warehouseList, Vector bagList, Vector stashList, byte tieri, boolean sellM ) {
      // Replaces all lists with the given ones. Seed names come from their Plant entries, and
      // warehouse names are rebuilt.
      FarmScreen.inventory = seedList;
      FarmScreen.sellMode = sellM;
      FarmScreen.tierI = tieri;
      int size = FarmScreen.inventory.size();
      for ( int i = 0; i < size; i++ )
      {
         ItemStack stack = ( ItemStack ) FarmScreen.inventory.elementAt( i );
         Plant plant = Levels.findPlant( stack.id );
         if ( plant != null )
         {
            stack.name = plant.name;
         }
      }
      warehouse = warehouseList;
      for ( int i = 0; i < warehouse.size(); i++ )
      {
         updateItemName( ( ItemStack ) warehouse.elementAt( i ) );
      }
      FarmScreen.bagItems = bagList;
      FarmScreen.stash = stashList;
   }

   /** Rebuilds a warehouse item's display name from its item definition. */
   private static void updateItemName( ItemStack stack ) {
      // Ids below 50 are plants and take the plant icon and name. Ids 50 to 99 take the product
      // icon and, for categories 1 and 2, a prefixed name. Other ids keep their name.
      if ( stack.id < 50 )
      {
         stack.icons[0] = Levels.findPlant( stack.id ).iconId;
         stack.name = Levels.findPlant( stack.id ).name;
      }
      else
      {
         if ( stack.id < 100 )
         {
            stack.icons[0] = ( Levels.findLevel( stack.id ).productIcon );
            if ( Levels.findLevel( stack.id ).category == 1 )
            {
               stack.name = Res.prefixType1 + " " + Levels.findLevel( stack.id ).name;
            }
            else
            {
               if ( Levels.findLevel( stack.id ).category == 2 )
               {
                  // Id 55 gets the literal prefix "Lông" instead of Res.prefixType2.
                  if ( stack.id == 55 )
                  {
                     stack.name = "Lông " + Levels.findLevel( stack.id ).name;
                  }
                  else stack.name = Res.prefixType2 + " " + Levels.findLevel( stack.id ).name;
               }
            }
         }
      }
   }

   /** Finds a Drawer by its item ID. Returns null if not found. */
   public static Drawer findDrawer( int itemId ) {
      // Linear search over Levels.tools.
      for ( int i = 0; i < Levels.tools.size(); i++ )
      {
         if ( ( ( Drawer ) Levels.tools.elementAt( i ) ).id == itemId )
         {
            return ( Drawer ) Levels.tools.elementAt( i );
         }
      }
      return null;
   }

   /** Called when a buy transaction completes. */
   public static void onBuyItem( ItemStack bought, int coins, byte currency ) {
      System.out.println( "onBuyItem: " + currency );
      // Only currency 2 updates its own slot. Every other currency writes slot 0.
      if ( currency == 2 ) {
         // Only currency 2 goes to its own slot. Every other currency updates slot 0.
         Pooh.player.currencies[currency] = coins;
      } else
         Pooh.player.currencies[0] = coins;

      InfoPanel.dirty = true;
      // Buying an id from 50 to 100 sets plots to null.
      if ( bought.id >= 50 && bought.id <= 100 )
      {
         FarmScreen.plots = null;
      }
      // A purchase with no items only updates the money.
      if ( bought.count <= 0 )
      {
         return;
      }
      // Ids 111 and up go to the bag and ids below 50 to the seed inventory. Both merge into an
      // existing stack, and other ids are not stored.
      if ( bought.id >= 111 )
      {
         ItemStack bagStack = ItemStack.find( bagItems, bought.id );
         if ( bagStack != null )
         {
            bagStack.count += bought.count;
         }
         else {
            bought.name = FarmScreen.findDrawer( bought.id ).name;
            bagItems.addElement( bought );
         }

      } else if ( bought.id <= 100 && bought.id < 50 )
      {
         ItemStack invItem = ItemStack.find( FarmScreen.inventory, bought.id );
         if ( invItem != null )
         {
            invItem.count += bought.count;
         }
         else
         {
            FarmScreen.inventory.addElement( bought );
            bought.name = Levels.findPlant( bought.id ).name;
         }
         if ( FarmScreen.inventory.size() == 0 )
         {
            FarmScreen.inventory.addElement( bought );
         }
      }
   }

   /** Called when the player enters a farm scene from the map. */
   public final void onEnter( int ownerId, Vector plotList, Vector animalList, byte newTierJ, byte newTierK, short farmLv, int regrowSeconds ) {
      // Tiers, level, regrow time and farmId are stored before the owner check, so they stay set
      // even when it fails.
      FarmScreen.tierJ = newTierJ;
      FarmScreen.tierK = newTierK;
      FarmScreen.farmLevel = farmLv;
      FarmScreen.pendingRegrow = ( regrowSeconds );
      FarmScreen.farmId = ownerId;
      // On another player's farm, the owner must be in PlayerList. Their name is loaded on demand,
      // and the particles in flight are cleared.
      if ( ownerId != Pooh.player.id )
      {
         PlayerInfo owner = PlayerList.find( ownerId );
         if ( owner == null )
         {
            Game.showMessage( Res.msgPlayerNotFound );
            return;
         }
         if ( owner.name == null )
         {
            owner.loadName( owner.rawName );
         }
         this.title = owner.name;
         particles[0].removeAllElements();
         particles[1].removeAllElements();
      }
      else
      {
         this.title = ( Pooh.player.name );
      }
      FarmScreen.plots = plotList;
      // The animal list is replaced only when arriving from another map with no animals held.
      if ( ObjectRegistry.mapId != ObjectRegistry.FARM_MAP && ObjectRegistry.mapId != 53
            && FarmScreen.animals.size() == 0 )
      {
         FarmScreen.animals = animalList;
      }
      FarmScreen.updateAnimalStates();
      if ( this.redraw )
      {
         // A full rebuild runs when flagged or when arriving from another map. It resets the
         // action state and cursor, widens the map tiles and places animal slots.
         if ( FarmScreen.needsRebuild || ObjectRegistry.mapId != ObjectRegistry.FARM_MAP && ObjectRegistry.mapId != 53 )
         {
            FarmScreen.needsRebuild = ( false );
            FarmScreen.cursor = new Cell();
            FarmScreen.actionState = -1;
            this.cycleTick = ( 0 );
            PenAnimal.selected = ( -1 );
            WanderAnimal.selected = ( -1 );
            // plotGrid gets a new 4-entry array.
            plotGrid = new Cell[4];
            Game.world.reset( 25 );
            Game.loadingState = 0;

            // The column at gridStart is repeated tierK times and the column at gridEnd tierJ
            // times in every row.
            byte col0Copies = newTierK;
            byte col1Copies = newTierJ;
            try
            {
               FarmScreen.gridCols = FarmLayout.baseColumns + col0Copies;
               FarmScreen.gridRows = PenAnimal.baseRows + col1Copies;
               int col0 = gridStart.x / 24;
               int col1 = gridEnd.x / 24 + 2;

               // Reads one byte per tile, and stream.available() gives the tile count.
               InputStream stream = ObjectRegistry.openMapStream( 25 );
               ObjectRegistry.tiles = new short[stream.available()];
               for ( int j = 0; j < ObjectRegistry.tiles.length; j++ )
               {
                  ObjectRegistry.tiles[j] = ( short ) stream.read();
               }
               stream.close();
               // widen the map: repeat the columns at col0 and col1 for each extra tier
               short[] buf = new short[ObjectRegistry.tiles.length + ObjectRegistry.rows * ( col0Copies + col1Copies )];
               // Example: 30 columns, 20 rows, newTierK 2 and newTierJ 1 add 3 tiles per row, 60 in
               // all, and cols becomes 33.
               int idx = 0;
               for ( int i = 0; i < ObjectRegistry.tiles.length; i++ )
               {
                  buf[idx] = ( ObjectRegistry.tiles[i] );
                  idx++;
                  // Each time a row reaches col0 or col1, the tile is written extra times, which
                  // widens the row.
                  if ( i % ObjectRegistry.cols == col0 )
                  {
                     for ( int i2 = 0; i2 < col0Copies; i2++ )
                     {
                        buf[idx] = ( ObjectRegistry.tiles[i] );
                        idx++;
                     }
                  }
                  if ( i % ObjectRegistry.cols == col1 )
                  {
                     for ( int i2 = 0; i2 < col1Copies; i2++ )
                     {
                        buf[idx] = ( ObjectRegistry.tiles[i] );
                        idx++;
                     }
                  }
               }
               // cols grows by the total number of copies, which keeps row-major indexing correct.
               ObjectRegistry.cols += ( col0Copies + col1Copies );
               ObjectRegistry.tiles = ( buf );

               ObjectRegistry.objects.removeAllElements();

               // Objects are cleared and then loaded for map id + 1.
               ObjectRegistry.loadMap( null, ObjectRegistry.mapId + 1, true );
               // The player moves right by the width of the tierJ columns.
               Pooh.player.posX += col1Copies * 24;
               // Object 849 goes in a random cell near gridStart.
               ObjectRegistry.addObject( 849, gridStart.x + 12 + MathUtil.random( gridCols - 2 ) * 24, gridStart.y + 12 + MathUtil.random( 3 ) * 24 );
            }
            catch ( Exception e )
            {
            }
            FarmScreen.harvestSlots = new Vector();
            FarmScreen.animalSlots = ( new Vector() );
            // Category 1 slots use cell type 87 and object -8. Category 2 slots use 86 and -7.
            placeAnimals( 1, CoopAnimal.origin, ( byte ) 87, -8, FarmScreen.harvestSlots );
            placeAnimals( 2, PenAnimal.origin, ( byte ) 86, -7, FarmScreen.animalSlots );
            int animalCount = ( FarmScreen.animals.size() );
            // Each animal is spawned and added to the actors.
            for ( int i = 0; i < animalCount; i++ )
            {
               Animal animal = ( Animal ) FarmScreen.animals.elementAt( i );
               animal.spawn();
               ObjectRegistry.actors.addElement( animal );
            }

            Game.loadingState = 1;
            Game.dismissPopup();
         }
         // Removes old plots, the buy-land marker and objects of type 100 to 799 before laying out
         // again. Stepping i back keeps the loop from skipping the next object.
         for ( int i = 0; i < ObjectRegistry.objects.size(); i++ )
         {
            MapObject obj = ( MapObject ) ObjectRegistry.objects.elementAt( i );
            if ( obj.typeId < 800 && obj.typeId >= 100 || obj.typeId == -3 || obj instanceof Plot )
            {
               ObjectRegistry.objects.removeElement( obj );
               i--;
            }
         }
         this.layoutPlots();
         // Restarts the reload and one-second timers.
         lastTick = System.currentTimeMillis();
         lastSecond = System.currentTimeMillis();

         if ( Game.currentScreen != this )
         {
            show();
         }
         if ( Game.tutorialOn ) {
            Tutorial.advance();
         }
         // Target set to the current position so the player does not walk off.
         Pooh.player.targetX = ( Pooh.player.posX );
         Pooh.player.targetY = ( Pooh.player.posY );
      }
      this.redraw = true;

      if ( FarmScreen.restoreX != -1 )
      {
         Pooh.player.posX = ( Pooh.player.targetX = FarmScreen.restoreX );
         Pooh.player.posY = ( Pooh.player.targetY = FarmScreen.restoreY );
         FarmScreen.restoreX = -1;
         FarmScreen.restoreY = -1;
      }
      super.leftCommand = ( menuIdle );
      super.rightCommand = null;
      super.centerCommand = null;
   }

   /** Places a slot for each animal kind of the given category next to the start cell. */
   private static void placeAnimals( int category, Cell startCell, byte cellType, int typeId, Vector slots ) {
      // Adds one slot per animal kind, 24 pixels apart along x from startCell, each tagged with
      // the kind id. Example: x 100 and three kinds give 100, 124 and 148.
      int slotIndex = 0;
      for ( int i = 0; i < animals.size(); i++ )
      {
         Animal animal = ( Animal ) animals.elementAt( i );
         Level level = Levels.findLevel( animal.kindId );
         if ( level.category == category && level.iconId != -1 )
         {
            boolean alreadyPlaced = false;
            for ( int s = 0; s < slots.size(); s++ )
            {
               if ( ( ( Cell ) slots.elementAt( s ) ).tag == animal.kindId )
               {
                  alreadyPlaced = true;
                  break;
               }
            }
            if ( !alreadyPlaced )
            {
               int slotX = startCell.x + slotIndex * 24;
               slots.addElement( new Cell( slotX, startCell.y, animal.kindId ) );
               int idx = ObjectRegistry.indexAt( slotX, startCell.y );
               ObjectRegistry.cellTypes[idx] = cellType;
               ObjectRegistry.addObject( typeId, slotX, startCell.y );
               slotIndex++;
            }
         }
      }
   }

   /** Sets group ids and growth stages of the animals. */
   public static void updateAnimalStates() {
      // Animals of one kind in a GroupAnimal share the id of the first such animal as groupId.
      // used records that id in x, with the kind as tag.
      Vector used = new Vector();
      for ( int i = 0; i < animals.size(); i++ )
      {
         Animal animal = ( Animal ) animals.elementAt( i );
         Level level = Levels.findLevel( animal.kindId );
         if ( ( animal instanceof GroupAnimal ) )
         {
            boolean found = false;
            for ( int f = 0; f < used.size(); f++ )
            {
               Cell cell = ( Cell ) used.elementAt( f );
               if ( cell.tag == animal.kindId )
               {
                  ( ( GroupAnimal ) animal ).groupId = cell.x;
                  found = true;
                  break;
               }
            }
            if ( !found )
            {
               ( ( GroupAnimal ) animal ).groupId = ( animal.id );
               used.addElement( new Cell( animal.id, 0, animal.kindId ) );
            }
         }
         // produceMinutes × 60 / 3 seconds per stage, clamped to 2. Example: produceMinutes 30
         // gives 600, so age 1300 gives stage 2.
         int stageSeconds = ( level.produceMinutes * 60 ) / 3;
         // A stage length of 0 leaves the old growthStage.
         if ( stageSeconds > 0 )
         {
            animal.growthStage = animal.age / stageSeconds;
         }
         if ( animal.growthStage > 2 )
         {
            animal.growthStage = 2;
         }
         // Age -1 or category 3 means stage 0.
         if ( animal.age == -1 || level.category == 3 )
         {
            animal.growthStage = 0;
         }
      }
   }

   /** Plants the seed with the given id on the plot at index `idx`. */
   public final void placeItemOnPlot( int idx, int itemId ) {
      // Works only on a farm map and only when the seed is in inventory. It resets the plot, sets
      // the planted tile and uses up one seed.
      if ( ObjectRegistry.mapId != ObjectRegistry.FARM_MAP && ObjectRegistry.mapId != 53 )
      {
         return;
      }
      ItemStack stack = ItemStack.find( FarmScreen.inventory, itemId );
      if ( stack != null )
      {
         Plot plot = ( Plot ) FarmScreen.plots.elementAt( idx );
         plot.cropId = ( itemId );
         this.setPlotState( plot, 4 );
         ObjectRegistry.tiles[plot.row * ObjectRegistry.cols + plot.col] = plot.tileId;
         plot.stage = 0;
         plot.infested = false;
         plot.overgrown = false;
         plot.growTime = 0;
         plot.elapsed = 0L;
         plot.fertility = 100;
         plot.wither = 0;
         stack.count--;
         if ( stack.count <= 0 )
         {
            FarmScreen.inventory.removeElement( stack );
         }
      }
   }

   /** Refreshes a plot's visual state from its growth values. */
   public final void refreshPlot( int idx ) {
      // An empty plot gets tile state 2. A planted plot gets its stage and tile state 3 (dry) or
      // 4, and the tile is written to the map.
      Plot plot = ( Plot ) FarmScreen.plots.elementAt( idx );
      if ( plot.cropId == -1 )
      {
         this.setPlotState( plot, 2 );
      }
      else
      {
         Plant crop = Levels.getPlant( plot.cropId );
         // growTime is split into five equal stages of growHours * 12. Example: growHours 2 gives
         // 24, so growTime 50 is stage 2. A growHours of 0 makes stageMinutes 0, and the division
         // throws.
         int stageMinutes = crop.growHours * 60 / 5;

         plot.stage = plot.growTime / stageMinutes;
         if ( plot.stage >= 5 )
         {
            plot.stage = 5;
         }
         // Stage 6 (dead) when growTime is negative, lifeHours is past after ripening, wither is
         // 100, or the stage is negative. Example: growHours 2, lifeHours 1 and growTime 181 give
         // 61 > 60.
         if ( plot.growTime < 0 || ( crop.lifeHours != -1 && plot.growTime - crop.growHours * 60 > crop.lifeHours * 60 ) || plot.wither == 100 || plot.stage < 0 )
         {
            plot.stage = 6;
         }
         if ( plot.dry )
         {
            this.setPlotState( plot, 3 );
         }
         else
         {
            this.setPlotState( plot, 4 );
         }
      }
      ObjectRegistry.tiles[plot.row * ObjectRegistry.cols + plot.col] = plot.tileId;
   }

   /** Sets a plot's tile index for the given state. */
   private void setPlotState( Plot plot, int state ) {
      // Land type 2 reads plotStatesAlt, and every other land type reads plotStates. state has to
      // be 0 to 4.
      if ( plot.landType == 2 )
      {
         plot.tileId = plotStatesAlt[state];
         return;
      }
      plot.tileId = plotStates[state];
   }

   /** Harvests a plot: moves the yield to stash or warehouse and marks the plot dead. */
   public static void harvestPlot( int plotIndex, int totalAmount ) {
      // Floats the yield from the plot and, on the owner's farm, marks the plot dead. Special
      // crops add to the stash by rewardId, and others to the warehouse by productId.
      Plot plot = ( Plot ) plots.elementAt( plotIndex );
      if ( totalAmount > 0 )
      {
         Plant crop = Levels.findPlant( plot.cropId );
         if ( crop.special )
         {
            // Special crops float the frame id of the current stage.
            Game.floatIcon( totalAmount, plot.col * ObjectRegistry.tileSize + 11, plot.row * ObjectRegistry.tileSize, crop.stageFrames[plot.stage] );
         }
         else
         {
            // Others float a scaled crop of the stage frame from its sheet.
            FrameDef frame = Levels.frames[crop.stageFrames[plot.stage]];
            Game.floatImage( totalAmount, plot.col * ObjectRegistry.tileSize + 11, plot.row * ObjectRegistry.tileSize, MathUtil.subImage( frame.x * MenuScreen.scale, frame.y * MenuScreen.scale, frame.width * MenuScreen.scale, frame.height * MenuScreen.scale, Levels.sheets[frame.sheet] ), -1 );
         }
      }
      if ( farmId == Pooh.player.id ) {
         plot.stage = 6;
         plot.wither = 100;
         plot.infested = false;
         plot.overgrown = false;
      }
      // cropId is unchanged by the reset above, so this finds the same Plant.
      Plant p = Levels.findPlant( plot.cropId );
      if ( p.special )
      {
         ItemStack stack = findStashItem( p.rewardId );
         if ( stack != null )
         {
            stack.count += totalAmount;
         }
         else
         {
            stack = new ItemStack();
            stack.id = ( p.rewardId );
            stack.count = totalAmount;
            stack.icons[0] = ( p.iconId );
            stack.name = ( p.name );

            FarmScreen.stash.addElement( stack );
         }
      }
      else
      {
         ItemStack stack = ItemStack.find( FarmScreen.warehouse, p.productId );
         if ( stack != null )
         {
            stack.count += totalAmount;
         }
         else
         {
            stack = new ItemStack();
            stack.id = ( p.productId );
            stack.count = totalAmount;
            stack.icons[0] = ( Levels.findPlant( p.productId ).iconId );
            stack.name = ( Levels.findPlant( p.productId ).name );
            FarmScreen.warehouse.addElement( stack );
         }
      }
   }

   /** Collects animal-produced goods into the warehouse and shows them at the animal's slot. */
   public static void collectAnimalProduct( int animId, int totalAmount ) {
      // Returns without effect for a zero or negative amount or an unknown animal.
      Animal animal = findAnimal( animId );
      if ( totalAmount <= 0 || animal == null )
      {
         return;
      }
      Level animalLevel = Levels.findLevel( animal.kindId );
      ItemStack stack = ItemStack.find( FarmScreen.warehouse, animalLevel.productId );
      if ( stack != null )
      {
         stack.count += totalAmount;
      }
      else
      {
         stack = new ItemStack();
         stack.id = ( animalLevel.productId );
         stack.count = totalAmount;
         stack.name = ( animalLevel.name );
         stack.icons[0] = ( animalLevel.productIcon );
         // updateItemName replaces the level name for ids 50 to 99 in categories 1 and 2.
         updateItemName( stack );
         FarmScreen.warehouse.addElement( stack );
      }
      // The amount floats above the kind's slot, 25 pixels up, when the level has an icon and a
      // slot was placed.
      if ( IconStore.get( animalLevel.iconId ) != null )
      {
         Cell slotCell = null;
         if ( animalLevel.category == 1 )
         {
            slotCell = findCell( FarmScreen.harvestSlots, animal.kindId );
         }
         else
         {
            if ( animalLevel.category == 2 )
            {
               slotCell = findCell( FarmScreen.animalSlots, animal.kindId );
            }
         }
         if ( slotCell != null )
         {
            Game.floatImage( totalAmount, slotCell.x, slotCell.y - 25, IconStore.get( animalLevel.iconId ).image, -1 );
         }
      }
   }

   /** Linear search for a Cell matching the given tag. */
   private static Cell findCell( Vector list, int kindId ) {
      for ( int i = 0; i < list.size(); i++ )
      {
         Cell cell = ( Cell ) list.elementAt( i );
         if ( cell.tag == kindId )
         {
            return cell;
         }
      }
      return null;
   }

   /** Updates a currency and shows a message when it concerns the current farm. */
   public static void showBuyMessage( int ownerId, int coins, byte currency, String msg ) {
      // ownerId is compared with farmId, so only updates for the farm on screen apply.
      if ( ownerId != farmId )
      {
         return;
      }
      // currency indexes Pooh.player.currencies directly.
      Pooh.player.currencies[currency] = coins;
      Game.showMessage( msg );
   }

   /** Requests a farm from the server. */
   public final void loadScene( int id, boolean regen ) {
      // onEnter reads this flag to decide whether to rebuild and lay out again.
      this.redraw = regen;
      Screen.get().requestFarm( id );
   }

   /** Shows a yes/no question for the given id. */
   public static void confirmAction( int id, String action ) {
      Game.askYesNo( Res.promptConfirm + " " + action + "?", new ConfirmCallback( id ) );
   }

   /** Opens the shop menu with 3 tabs. */
   public static void openShop() {
      // Tab 0 lists the seed packs, then the animal kinds. Tab 1 lists the tools for sale and tab
      // 2 the warehouse items.
      Vector seedTabItems = new Vector();
      for ( int i = 0; i < Levels.seedPacks.length; i++ )
      {
         seedTabItems.addElement( new ShopPlantItem( Res.labelSelect, Levels.seedPacks[i].name, i ) );
      }
      int count = Levels.animalKinds.size();
      for ( int i1 = 0; i1 < count; i1++ )
      {
         Level animalLevel = ( Level ) Levels.animalKinds.elementAt( i1 );
         seedTabItems.addElement( new LevelEntry( Res.labelSelect, i1, animalLevel, i1 ) );
      }
      InfoPanel.getInstance().clear();
      InfoPanel.getInstance().setTabs( new String[] { Res.tabSeeds, Res.tabTools, Res.tabWarehouse }, new Vector[] { seedTabItems, buildSeedItems(), buildWarehouseItems() }, null );
      // A new tutorial attaches to the panel while the tutorial runs and is not finished.
      if ( Game.tutorialOn && !Tutorial.finished )
      {
         Game.tutorial = new Tutorial();
         Game.tutorial.attach( InfoPanel.current );
      }
   }

   /** Builds the list of tools for sale. */
   public static Vector buildSeedItems() {
      Vector toolItems = new Vector();
      for ( int s = 0; s < Levels.tools.size(); s++ )
      {
         Drawer tool = ( Drawer ) Levels.tools.elementAt( s );
         // Tools are listed if for sale and priced in either currency.
         if ( tool.forSale && ( tool.goldPrice > 0 || tool.price > 0 ) )
         {
            toolItems.addElement( new ShopToolItem( Res.labelSelect, s, tool, s ) );
         }
      }
      return toolItems;
   }

   /** Builds the warehouse items list from warehouse and stash. */
   public static Vector buildWarehouseItems() {
      Vector warehouseItems = new Vector();
      int wh = FarmScreen.warehouse.size();
      for ( int i = 0; i < wh; i++ )
      {
         ItemStack wItem = ( ItemStack ) FarmScreen.warehouse.elementAt( i );
         // Warehouse items are listed if they are plants or have id 50 or more.
         if ( Levels.findPlant( wItem.id ) != null || wItem.id >= 50 )
         {
            warehouseItems.addElement( new WarehouseItem( Res.labelSell, new SellWarehouseAction( i ), i, wItem ) );
         }
      }
      for ( int i = 0; i < FarmScreen.stash.size(); i++ )
      {
         ItemStack sItem = ( ItemStack ) FarmScreen.stash.elementAt( i );
         Drawer def = findDrawer( sItem.id );
         // Stash items are listed with their Drawer, or null if the id is unknown.
         warehouseItems.addElement( new StashItem( "", i, def, i, sItem ) );
      }
      return warehouseItems;
   }

   /** Opens the warehouse menu (only when on player's own farm). */
   public static void openWarehouse() {
      // Own farm only. It lists seeds with a Plant entry and every bag item by index.
      if ( Pooh.player.id != farmId )
      {
         Game.showMessage( Res.msgNotOwnFarm );
         return;
      }
      Vector stockItems = new Vector();
      for ( int i = 0; i < FarmScreen.inventory.size(); i++ )
      {
         ItemStack invItem = ( ItemStack ) FarmScreen.inventory.elementAt( i );
         if ( Levels.findPlant( invItem.id ) != null )
         {
            stockItems.addElement( new SeedStockItem( "", i, invItem, i ) );
         }
      }
      for ( int i = 0; i < FarmScreen.bagItems.size(); i++ )
      {
         stockItems.addElement( new ToolStockItem( "", i, i ) );
      }
      InfoPanel.getInstance().clear();
      InfoPanel.getInstance().setTabs( new String[] { Res.tabWarehouse, Res.tabStock }, new Vector[] { buildWarehouseItems(), stockItems }, null );
      for ( int i = 0; i < FarmScreen.warehouse.size(); i++ )
      {
         FarmScreen.warehouse.elementAt( i );
      }
   }

   /** Shows the two prices for buying the chosen quantity of an item. */
   public static void openInfo( int itemId, int itemKind ) {
      int quantity;
      // The first call without a quantity opens the quantity picker. The next call (itemKind 3 or
      // quantity mode) asks for payment. itemKind 0 is a plant, 2 a stock item, 4 a tool, and other
      // values cost 0. Example: unit prices 5 and 1 with quantity 4 offer 20 or 4.
      if ( itemKind == 3 || InfoPanel.isQuantityMode() )
      {
         quantity = InfoPanel.getQuantity();
         int firstPrice = 0;
         int secondPrice = 0;
         if ( itemKind == 0 )
         {
            Plant p = Levels.getPlant( itemId );
            firstPrice = p.prices[0];
            secondPrice = p.prices[1];
         }
         else
         {
            if ( itemKind == 2 )
            {
               firstPrice = Levels.findStockItem( itemId ).prices[0];
               secondPrice = Levels.findStockItem( itemId ).prices[1];
            }
            else
            {
               if ( itemKind == 4 )
               {
                  Drawer def = findDrawer( itemId );
                  if ( def != null )
                  {
                     firstPrice = def.price;
                     secondPrice = def.goldPrice;
                  }
               }
            }
         }
         // Both totals are unit price times quantity, and each choice has its own purchase object.
         Game.choosePayment( firstPrice * quantity, secondPrice * quantity, new FirstPricePurchase( itemId, quantity ), new SecondPricePurchase( itemId, quantity ), null );
      }
      else
      {
         InfoPanel.openQuantity();
         if ( Game.tutorialOn )
         {
            Game.tutorial = new Tutorial();
            if ( Tutorial.step > 2 )
            {
               Tutorial.step--;
            }
            Game.tutorial.attach( InfoPanel.current );
         }
      }
   }

   /** Command callback for the scene's menu commands. */
   public final void onCommand( int cmd, int itemId ) {
      // Command numbers from the scene's menu items and popups.
      switch ( cmd )
      {
         case 0:
            onPlotTouched();
            return;

         case 1:
            // With a tutorial attached but inactive, the pause menu does not open.
            if ( Game.tutorial != null && !Tutorial.active )
            {
               break;
            }
            Menu.get().showList( menuItems, 0 );
            return;
         case 2:
         {
            Vector list = new Vector();
            // Builds the selected animal's menu. Food (kind 5) matching category 1 or 4 is listed
            // first, then other non-plot items. Medicine shows only for a sick animal and kind 6
            // only below 100 health. The owner also gets a sell entry.
            Animal animal = findAnimal( ( ( Creature ) ObjectRegistry.selected ).id );
            Level animalLevel = Levels.findLevel( animal.kindId );
            for ( int i = 0; i < bagItems.size(); i++ )
            {
               ItemStack stack = ( ItemStack ) bagItems.elementAt( i );
               Drawer itemDef = FarmScreen.findDrawer( stack.id );
               if ( itemDef.target == animalLevel.category && itemDef.kind == 5 && ( animalLevel.category == 4 || animalLevel.category == 1 ) )
               {
                  int amount = stack.count;
                  if ( animalLevel.category == 4 )
                  {
                     // Food already flying to this category is taken off the shown count. Example:
                     // 5 in stock with 2 in flight gives name(3).
                     amount -= particles[1].size();
                  }
                  else if ( animalLevel.category == 1 )
                  {
                     amount -= particles[0].size();
                  }
                  String msg = itemDef.name + "(" + amount + ")";
                  list.addElement( new DrawableItem( msg, new FeedAction( this, stack, animalLevel ), itemDef ) );
               }
            }
            for ( int i = 0; i < bagItems.size(); i++ )
            {
               ItemStack stack = ( ItemStack ) bagItems.elementAt( i );
               Drawer itemDef = FarmScreen.findDrawer( stack.id );
               // Target 101 fits any animal, and target 100 fits any except category 4.
               if ( itemDef.kind != 5 && itemDef.target != 0 && ( itemDef.target == animalLevel.category || itemDef.target == 101 || ( itemDef.target == 100 && animalLevel.category != 4 ) ) &&
                     ( itemDef.kind != 4 || animal.sick[0] || animal.sick[1] ) && ( itemDef.kind != 6 || animal.health < 100 ) )
               {
                  String msg = itemDef.name + "(" + stack.count + ")";
                  list.addElement( new DrawableItem( msg, new UseItemAction( this, itemDef, stack ), itemDef ) );
               }
            }
            if ( farmId == Pooh.player.id ) list.addElement( new AnimalSellItem( Res.labelSell ) );
            FarmScreen.showMenu( list );
            return;
         }
         case 3:
            this.buildSellMenu();
            return;
         case 4:
            this.addStatusItems();
            return;
         case 5:
            // Leaves selection mode: unlocks Tile, clears batch care and the queued plots, and
            // unmarks every plot.
            super.leftCommand = ( menuIdle );
            moving = ( false );
            Tile.locked = ( false );
            this.harvestMode = ( false );
            this.selectedCells.removeAllElements();
            for ( int i = 0; i < FarmScreen.plots.size(); i++ )
            {
               ( ( Plot ) FarmScreen.plots.elementAt( i ) ).selected = ( false );
            }
            FarmScreen.focusedIndex = -1;
            FarmScreen.movingFrom = -1;
            FarmScreen.draggingPlot = false;
            return;
         case 6:
            FarmScreen.buildBuyMenu();
            return;
         case 7:
         {
            Vector items = new Vector();
            items.addElement( new MenuItem( Res.labelMainMenu, 20, 0 ) );
            MenuAction.buildSecondaryMenu( items );
            Menu.get().showList( items, 0 );
            return;
         }
         case 8:
            // Leaves treatment mode and resets the commands, scan index and Tile lock.
            treating = false;
            super.rightCommand = null;
            super.centerCommand = null;
            super.leftCommand = ( menuIdle );
            this.treatIndex = 0;
            Tile.locked = ( false );
            return;
         case 9:
            // Skips the current animal and scans again.
            this.treatIndex++;
            this.onListItem( 10, -1 );
            return;
         case 51:
            // After an upgrade the farm reloads with a rebuild, and the reload timer restarts.
            Screen.get().upgradeLand( farmId, 1 );
            this.lastTick = System.currentTimeMillis();
            this.loadScene( farmId, true );
            return;
         case 52:
            Screen.get().upgradeLand( farmId, 2 );
            this.lastTick = System.currentTimeMillis();
            this.loadScene( farmId, true );
            return;
         case 53:
            // Starts a clear with plot -1, so finishAction clears the plot locally when it ends.
            this.beginAction( ( byte ) 0, -1 );
            Game.dismissPopup();
            return;
         case 54:
            openLevelMap();
            break;
         default:
            break;
      }
   }

   /** Asks whether to go to the map (command 54). */
   public static void openCoop() {
      // The go-to-map question appears only on a farm map. Command 54 opens the level map.
      if ( ObjectRegistry.mapId == ObjectRegistry.FARM_MAP || ObjectRegistry.mapId == 53 )
      {
         Game.pendingDialog = null;
         Game.promptCommand( Res.msgGoToMap, 54, null );
      }
   }

   /** Uses a bag item on a plot if it is in the bag. */
   public static boolean tryUseItem( short itemId, int plotIndex ) {
      ItemStack item = ItemStack.find( FarmScreen.bagItems, itemId );
      if ( item == null )
      {
         return false;
      }
      else
      {
         Screen.get().useItem( farmId, plotIndex, itemId );
         return false;
      }
   }

   /** Shows all usable items (filtered by subType). */
   public static void openMenuFor( byte subType )
   {
      // Lists food (kind 5) for the given target or for 101. Each entry wraps a FeedSelectAction.
      Vector list = new Vector();
      for ( int i = 0; i < FarmScreen.bagItems.size(); i++ )
      {
         ItemStack stack = ( ItemStack ) FarmScreen.bagItems.elementAt( i );
         Drawer itemDef = FarmScreen.findDrawer( stack.id );
         if ( ( itemDef.target == subType || itemDef.target == 101 ) && itemDef.kind == 5 )
         {
            String label = itemDef.name + "(" + stack.count + ")";
            list.addElement( new DrawerItem( label, new FeedSelectAction( subType, stack ), itemDef ) );
         }
      }
      Menu.get().show( list, Game.menuAnchor, ObjectRegistry.tileSize * MenuScreen.scale, ObjectRegistry.tileSize * MenuScreen.scale );
   }

   /** Sends a sell request for the selected animal to the server. */
   private static void sendSell( Animal animal )
   {
      // Request with the farm id and the animal id.
      Screen.get().sellAnimal( farmId, animal.id );
   }

   /** Sells the animals of the chosen slot that have products. */
   public static void onSellResult( int category, int slotIdx, Vector slots )
   {
      if ( Pooh.player.id != farmId )
      {
         return;
      }
      // Slot indexes outside the list are ignored.
      if ( slotIdx >= 0 && slotIdx < slots.size() )
      {
         Cell slot = ( Cell ) slots.elementAt( slotIdx );
         for ( int i = 0; i < FarmScreen.animals.size(); i++ )
         {
            Animal animal = ( Animal ) FarmScreen.animals.elementAt( i );
            Level level = Levels.findLevel( animal.kindId );
            // Every animal of the slot's kind with products has productCount reset. A sell request
            // goes out only when its category equals the category argument, and each one removes
            // one -50 or -51 effect.
            if ( animal.productCount > 0 && slot.tag == animal.kindId )
            {
               animal.productCount = 0;
               if ( category == 1 && level.category == category )
               {
                  sendSell( animal );
                  removeEffect( -50 );
               }
               if ( category == 2 && level.category == category )
               {
                  sendSell( animal );
                  removeEffect( -51 );
               }
            }
         }
      }
   }

   /** Called when a warehouse or stash item was sold; refreshes the open panel. */
   public static void onItemSold( int amount, int coins, short itemId )
   {
      // The sold id's whole stack leaves the warehouse, or the stash if it is not in the
      // warehouse. An open panel is rebuilt: the shop warehouse tab on map 25, otherwise the
      // warehouse.
      Pooh.player.currencies[0] = coins;
      InfoPanel.dirty = true;
      Game.showMessage( Res.msgSoldPrefix + amount + Res.msgSoldSuffix );
      ItemStack sold = ItemStack.find( FarmScreen.warehouse, itemId );
      if ( sold == null )
      {
         ItemStack stashed = ItemStack.find( FarmScreen.stash, itemId );
         FarmScreen.stash.removeElement( stashed );
      }
      else
      {
         FarmScreen.warehouse.removeElement( sold );
      }
      if ( Game.currentScreen == InfoPanel.getInstance() )
      {
         InfoPanel.getInstance().close();
         if ( ObjectRegistry.mapId == 25 )
         {
            openShop();
            InfoPanel.getInstance().selectTab( 2 );
         }
         else
         {
            openWarehouse();
         }
      }
      Game.dismissPopup();
   }

   /** Finds an animal by ID in the FarmScreen animals list. */
   public static Animal findAnimal( int animId )
   {
      // Linear search by id. Returns null if no animal has it.
      for ( int i = 0; i < FarmScreen.animals.size(); i++ )
      {
         if ( ( ( Animal ) FarmScreen.animals.elementAt( i ) ).id == animId )
         {
            return ( ( Animal ) FarmScreen.animals.elementAt( i ) );
         }
      }
      return null;
   }

   /** Shows the action menu of the plot stats building (own farm only). */
   public static void showActionMenu()
   {
      // Owner only. It offers Collect when goods are pending, then Enter or Build by upgradeLevel,
      // then Info.
      if ( Pooh.player.id != farmId )
      {
         return;
      }
      Vector list = new Vector();
      if ( plotStats.pendingCount > 0 )
      {
         list.addElement( new PlotStatsCollectItem( Res.labelCollect + "(" + plotStats.pendingCount + ")" ) );
      }
      list.addElement( new PlotStatsActionItem( plotStats.upgradeLevel > 0 ? Res.labelEnter : Res.labelBuild ) );
      list.addElement( new PlotStatsInfoItem( Res.labelInfo ) );
      FarmScreen.showMenu( list );
   }

   /** Removes the first category-8 object with the given type id. */
   private static void removeEffect( int type ) {
      // Removes only the first category-8 object with this type id.
      for ( int i = 0; i < ObjectRegistry.objects.size(); i++ )
      {
         MapObject effect = ( MapObject ) ObjectRegistry.objects.elementAt( i );
         if ( ( ( Entity ) effect ).category == 8 && effect.typeId == type )
         {
            ObjectRegistry.objects.removeElement( effect );
            return;
         }
      }
   }

   /** Opens the shop entry panel, with the upgrade tab when the farm level allows it. */
   public final void openSellMenu() {
      // Owner only. When farmLevel is above 0, it adds an upgrades tab whose first row is null and
      // whose tab command is 2, the onButton case for regrow.
      if ( farmId != Pooh.player.id )
      {
         return;
      }
      Vector shopItems = new Vector();
      for ( int i = 0; i < Levels.shopEntries.size(); i++ )
      {
         ShopEntry entry = ( ShopEntry ) Levels.shopEntries.elementAt( i );
         shopItems.addElement( new ShopEntryItem( Res.tabShop, new ShopEntryAction( entry ), entry, i ) );
      }
      Vector upgradeItems = new Vector();
      if ( FarmScreen.farmLevel > 0 )
      {
         upgradeItems.addElement( null );
         upgradeItems.addElement( new UnlockItem( pendingRegrow == 0 ? Res.labelReady : Res.labelWaiting, this ) );
      }
      InfoPanel.getInstance().clear();
      InfoPanel.getInstance().wide = true;
      if ( FarmScreen.farmLevel > 0 )
      {
         Vector[] vectors = new Vector[2];
         vectors[0] = shopItems;
         InfoPanel.getInstance().setTabs( new String[] { Res.tabShop, Res.tabUpgrades }, vectors, upgradeItems );
         InfoPanel.getInstance().tabCommands[1] = new MenuItem( Res.labelUnlock, 2, this );
         InfoPanel.selectedTab = 1;
         InfoPanel.getInstance().layout();
         InfoPanel.getInstance().refresh();
         return;
      }
      InfoPanel.getInstance().setTabs( new String[] { Res.tabShop }, new Vector[] { shopItems }, null );
   }

   /** Called when the server confirms the plot stats collection. */
   public static void onHarvested( short totalGoods, short totalAmount )
   {
      // Floats the building icon at each offset, floats the coins, clears pendingCount and adds
      // totalAmount to the stash stack for totalGoods.
      for ( int i = 0; i < FarmScreen.plotStats.offsetsX.length; i++ )
      {
         Game.floatIcon( 0, FarmScreen.plotStats.posX + FarmScreen.plotStats.offsetsX[i], FarmScreen.plotStats.posY - 45 + FarmScreen.plotStats.offsetsY[i], FarmScreen.plotStats.iconId );
      }
      Game.floatCoins( totalAmount, Pooh.player.posX, Pooh.player.posY - Pooh.player.height, 10 );
      FarmScreen.plotStats.pendingCount = ( 0 );
      ItemStack stack = FarmScreen.findStashItem( totalGoods );
      if ( stack != null )
      {
         stack.count += totalAmount;
      }
      else
      {
         stack = new ItemStack();
         stack.id = ( totalGoods );
         stack.count = ( totalAmount );
         FarmScreen.stash.addElement( stack );
      }
      Game.dismissPopup();
   }

   /** Finds a ItemStack in the stash by item ID. */
   public static ItemStack findStashItem( int itemId )
   {
      // Linear search by item id. Returns null if nothing matches.
      for ( int i = 0; i < FarmScreen.stash.size(); i++ )
      {
         ItemStack stack = ( ItemStack ) FarmScreen.stash.elementAt( i );
         if ( stack.id == itemId )
         {
            return stack;
         }
      }
      return null;
   }

   /** Finds a ItemStack in the warehouse by item ID. */
   public static ItemStack findWarehouseItem( int itemId )
   {
      // Linear search by item id. Returns null if nothing matches.
      for ( int i = 0; i < FarmScreen.warehouse.size(); i++ )
      {
         ItemStack stack = ( ItemStack ) FarmScreen.warehouse.elementAt( i );
         if ( stack.id == itemId )
         {
            return stack;
         }
      }
      return null;
   }

   /** Removes a sold animal and shows the money earned. */
   public static void onAnimalSold( int itemId, int coins )
   {
      Animal animal;
      if ( ( animal = FarmScreen.findAnimal( itemId ) ) != null )
      {
         // The new balance minus the old one, taken before the balance is updated at the end.
         // Example: 1500 − 1200 floats 300.
         int earned = coins - Pooh.player.currencies[0];
         ObjectRegistry.selected = null;
         // The floating image is the frame row of the animal's growth-stage image.
         Image stageImage = IconStore.get( Levels.findLevel( animal.kindId ).stageImages[animal.growthStage] ).image;
         int frameWidth = stageImage.getWidth();
         int frameHeight = ( ( Entity ) animal ).height;
         Image frame = MathUtil.subImage( 0, animal.frameRow * frameHeight, frameWidth, frameHeight, stageImage );
         Game.floatImage( earned, animal.posX, animal.posY - 7, frame, -1 );
         FarmScreen.animals.removeElement( animal );
         ObjectRegistry.actors.removeElement( animal );
      }
      InfoPanel.dirty = true;
      Pooh.player.currencies[0] = coins;
   }

   /** Shows a confirmation dialog. */
   public static void showConfirmText( byte mode, String text )
   {
      Game.askYesNo( text, new ConfirmHandler( mode ) );
   }

   public final void openLevelMap()
   {
      // Clears the pen and wander selections and the right command before loading map 25.
      PenAnimal.selected = -1;
      WanderAnimal.selected = -1;
      super.rightCommand = null;
      MapLoader.get().load( 25, 0 );
   }

   public static void showPlayerList()
   {
      PlayerList.get().show( true );
   }

   /**
    * Static helpers that give other classes access to the private methods.
    */
   static void beginActionFor( FarmScreen farm, byte state, int plotIdx )
   {
      farm.beginAction( state, plotIdx );
   }

   /** Asks before clearing a plot with a living crop, otherwise starts clearing it. */
   static void confirmClearPlot( FarmScreen farm, Plot plot )
   {
      // A living crop asks first, and command 53 starts the clear after confirmation. Otherwise
      // the clear starts at once and the popup closes.
      if ( plot.cropId != -1 && plot.stage < 6 )
      {
         Game.promptDefault( Res.msgClearPlot, 53 );
         return;
      }
      farm.beginAction( ( byte ) 0, -1 );
      Game.dismissPopup();
   }

   static void plantSeed( int invIndex, int plotIndex )
   {
      plantFromBag( invIndex, plotIndex );
   }

   static void startMoveFor( FarmScreen farm )
   {
      farm.startMove();
   }

   static Vector getInventory()
   {
      return inventory;
   }

   static void queueFeedFor( FarmScreen farm, Drawer itemDef, short qty, Animal target )
   {
      farm.queueFeed( itemDef, qty, target );
   }
}
