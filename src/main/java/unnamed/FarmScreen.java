package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// FarmScreen – the farm walking/interaction scene
public final class FarmScreen extends BaseScreen
{

   public static FarmScreen instance;

   public static FarmScreen getInstance() {
      if ( instance == null )
      {
         instance = new FarmScreen();
      }
      return instance;
   }

   public final void show() {
      super.show();
   }

   public static int farmId;
   private String title;

   public static Vector plots;
   private static Vector inventory = new Vector();
   public static Vector bagItems = new Vector();
   public static Vector stash = new Vector();

   public static Vector warehouse;
   public static Vector harvestSlots, animalSlots;
   public static Vector animals = new Vector();

   public static Vector[] particles = new Vector[2];
   public static Image[] coinImages;

   public static String farmLabel;
   public static Image buyLandIcon, coinIcon, focusIcon;

   public static Sprite vpIcon, wgIcon, mIcon, tcIcon, cutIcon, iBIcon;

   public Cell plotGrid[]; // top-left cell of each plot block
   public static int gridRows, gridCols;
   // plot tile ids by state for land type 1
   private byte plotStates[] = { '!', '\"', '#', '$', '%' };
   // plot tile ids by state for land type 2
   private byte plotStatesAlt[] = { '!', 'x', 'y', 'z', '{' };
   private Vector pendingActions = new Vector();
   public static boolean treating = false; // animal treatment mode
   public static boolean sellMode = false;
   public static Cell cursor;

   public static Cell labelPos;

   public static Cell gridEnd;

   public static Cell gridStart;

   public static byte actionState = -1; // current player action state
   public static byte animFrame; // animation frame index
   private Cell selectedCell; // farm plot cell currently interacting with
   private int animTick; // animation ticker
   private static int plotsPerBlock = 12;
   private static int blockCols = 4;

   public static int selectedPlot = -1; // index of selected plot (-1=none)
   public static int focusedIndex = -1; // keyboard focus index while in focus mode
   private int cycleTick; // action cycle timer
   private long lastTick; // last farm reload time
   private long lastSecond; // last 1-second tick time
   private static int randomTimer = 0; // random idle timer

   /** Animation frames per action state. */
   private static final byte[][] stageFrames;

   private static MenuItem menuPlant;
   private static MenuItem menuIdle;
   private static MenuItem menuSelectPlot;
   private static MenuItem menuCancel;
   private static MenuItem menuTreat;
   private static MenuItem menuFeed;
   public static PlotStats plotStats;
   public Vector menuItems = new Vector(); // pause-menu item list

   private boolean moving = false; // true = plot selection mode
   private boolean harvestMode = false; // true = batch care mode
   public static int movingFrom = -1; // selection mode argument (-1=none)
   Animal focusAnimal;
   private long actionStart = -1; // action timer start in tenths of a second
   public static boolean draggingPlot = false; // true while the pointer is held on a plot
   private boolean touchDown; // true while walking to a touched plot
   private Vector selectedCells = new Vector(); // queued plot cells
   private boolean touchDown2 = false; // true after the pointer went down on a plot
   private int blinkTick = 0; // cursor blink frame
   public static byte tierI;
   public static byte tierJ;
   public static byte tierK;
   public static boolean needsRebuild = false;
   public static int restoreX = -1;
   public static int restoreY = -1;
   public static int pendingRegrow; // seconds left before the next regrow
   public static short farmLevel = 0;
   private boolean redraw = true; // false = partial reload (skip grid rebuild)
   private int treatIndex = 0; // polling index for treatment scan
   public static int tickCount;
   public static int seedCount;

   static {
      // Rows are indexed by actionState, so a running action must have a state from 0 to 4. tick
      // reads only the even entries because animTick steps 0, 2, 4, 6, 8. For state 1 that gives
      // frames 2, 2, 2, 3, 3: three ticks of the first frame, then two of the second.
      stageFrames = new byte[][] { { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, { 2, 2, 2, 2, 2, 3, 3, 3, 3, 3 }, { 4, 4, 4, 4, 4, 5, 5, 5, 5, 5 }, { 6, 6, 6, 6, 6, 7, 7, 7, 7, 7 }, { 8, 8, 8, 8, 8, 9, 9, 9, 9, 9 } };
   }

   /** Loads the farm icons once. */
   public static void loadImages() {
      // cutIcon serves as the loaded flag, so the pack is read only on the first call.
      if ( cutIcon != null )
      {
         return;
      }
      ImageLoader.openPack( Res.imagePack );
      buyLandIcon = ImageLoader.load( "buyLand" );
      cutIcon = Sprite.load( "cut", 24 * MenuScreen.scale, 24 * MenuScreen.scale );
      vpIcon = Sprite.load( "vp", 16 * MenuScreen.scale, 16 * MenuScreen.scale );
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
      menuPlant = new MenuItem( Res.labelSelect, 0 );
      menuIdle = new MenuItem( Res.labelStorage, 7 );
      menuSelectPlot = new MenuItem( null, 2 );
      menuCancel = new MenuItem( null, 3 );
      super.leftCommand = menuIdle;
   }

   /** Loads the icons and creates the scene's menu commands. */
   public FarmScreen() {
      particles[0] = new Vector();
      particles[1] = new Vector();

      initCommands();

      ImageLoader.openPack( Res.imagePack );

      coinIcon = ImageLoader.load( "coin" );
      iBIcon = Sprite.load( "iB", 9 * MenuScreen.scale, 13 * MenuScreen.scale );

      ImageLoader.closePack();

      addStatusItems();
      loadImages();

      menuTreat = new MenuItem( Res.labelDone, 8 );
      menuFeed = new MenuItem( Res.labelNext, 9 );

      // Built with this screen as target. In onButton, command 16 reloads the farm and 18 opens
      // the level map.
      menuItems.addElement( new MenuItem( Res.labelNext, 16, this ) );

      menuItems.addElement( new MenuItem( Res.labelLeave, 18, this ) );
      menuItems.addElement( new MenuItem( Res.quitLabel, 0, this ) );
      menuItems.addElement( new MenuItem( Res.labelPlayers, 15, this ) );
      menuItems.addElement( new MenuItem( Res.labelSow, 8, 0 ) );
      menuItems.addElement( new MenuItem( UiText.farmMenuItems[0], 9, 0 ) );
   }

   /** Opens a menu of bag items of kind 5 for targets 4 and 101. */
   private void buildSellMenu() {
      Vector items = new Vector();
      for ( int i = 0; i < bagItems.size(); i++ )
      {
         ItemStack stack = ( ItemStack ) bagItems.elementAt( i );
         Drawer img = findDrawer( stack.id );
         if ( img.kind == 5 && ( img.target == 4 || img.target == 101 ) )
         {
            DrawerItem item = new DrawerItem( img.name, new SellAction( this, stack ), img );
            items.addElement( item );
         }
      }
      showMenu( items );
   }

   /** Adds the coin command and the main-menu command to the menu list. */
   private void addStatusItems() {
      menuItems.addElement( GameState.getInstance().coinCommand );
      MenuItem mainItem = new MenuItem( Res.labelMainMenu, 20, 0 );
      menuItems.addElement( mainItem );
   }

   /** Builds buy-menu from inventory items that have a Plant entry. */
   private static void buildBuyMenu() {
      Vector items = new Vector();
      for ( int i = 0; i < inventory.size(); i++ )
      {
         ItemStack stack = ( ItemStack ) inventory.elementAt( i );
         Plant meta = Levels.findPlant( stack.id );
         if ( meta != null )
         {
            String msg = stack.name + "(" + stack.count + ")";
            items.addElement( new BuyAction( msg, i, stack ) );
         }
      }
      showMenu( items );
   }

   /** Closes the menu and opens screen 8. */
   public final void openMainMenu() {
      Game.hideMenu();
      ScreenManager.getInstance().open( 8 );
   }

   /** Called when the player touches a plot in idle mode.
    * Checks bounds, plot state, and opens the appropriate action menu. */
   private void onPlotTouched() {
      int plotIdx = findPlotIndex( cursor.x, cursor.y );
      // findPlotIndex returns exactly plots.size() for the cell after the last plot, where
      // layoutPlots puts the buy-land marker. Touching that cell starts a land purchase.
      if ( plotIdx - plots.size() == 0 )
      {
         Game.hideMenu();
         Screen.get().buyLand( farmId );
         return;
      }
      if ( plotIdx < 0 || plotIdx >= plots.size() ) return;
      Plot plot = ( Plot ) plots.elementAt( plotIdx );
      if ( plot.stage == 5 )
      {
         this.doHarvest();
         return;
      }
      // Only an empty plot whose tile is the state-1 tile of its land type falls through to the
      // seed menu. A crop, any other tile, or a land type other than 1 or 2 opens the plot menu
      // instead.
      if ( plot.cropId != -1 || ( plot.landType != 1 || plot.tileId != plotStates[1] ) && ( plot.landType != 2 || plot.tileId != plotStatesAlt[1] ) )
      {
         showPlotMenu( plot );
         return;
      }
      if ( inventory.size() == 0 )
      {
         Game.showMessage( "Kho của bạn đã hết hạt giống, xin vào cửa hàng để mua." );
         return;
      }
      if ( FarmScreen.actionState == -1 )
      {
         Vector menuList = new Vector();
         int rowIndex = findPlotIndex( cursor.x, cursor.y );
         Plot plot_2 = ( Plot ) plots.elementAt( rowIndex );
         Plot prevPlot = null;
         if ( rowIndex > 0 )
         {
            prevPlot = ( Plot ) plots.elementAt( rowIndex - 1 );
         }
         for ( int i = 0; i < inventory.size(); i++ )
         {
            ItemStack stack = ( ItemStack ) inventory.elementAt( i );
            Plant meta = Levels.findPlant( stack.id );
            if ( meta != null )
            {
               String msg = stack.name + "(" + stack.count + ")";
               menuList.addElement( new PlantAction( msg, i, stack ) );
            }
         }

         // Upgrade is offered only on the player's own farm. It goes to plot 0 while it is land
         // type 1, or to a plot whose land type is lower than the one before it, so upgrades move
         // plot by plot. Example: types 2, 2, 1, 1 offer it on plot 2 only.
         if ( farmId == Pooh.player.id && ( ( plot_2.landType == 1 && rowIndex == 0 ) || ( rowIndex > 0 && plot_2.landType < prevPlot.landType ) ) ) {
            menuList.addElement( new BackAction( Res.labelBuild ) );
         }
         showMenu( menuList );
      }
   }

   /** Asks which land type to upgrade to (commands 51 and 52). */
   public static void showConfirm( String text ) {
      Vector items = new Vector();
      items.addElement( new MenuItem( Res.labelLandType1, 51 ) );
      items.addElement( new MenuItem( Res.labelLandType2, 52 ) );
      items.addElement( Game.cancelCommand );
      Game.showChoices( text, items );
   }

   /** Queues an action to run after the current action finishes. */
   private void enqueue( GameRenderer action ) {
      // While an action runs, the task waits. processPending runs queued tasks first in, first
      // out, one per finished action.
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
   private boolean tryTreatAnimal( int farmIndex, int itemType ) {
      boolean treated = false;
      for ( int i = 0; i < bagItems.size(); i++ )
      {
         ItemStack stack = ( ItemStack ) bagItems.elementAt( i );
         Drawer img_2 = findDrawer( stack.id );
         if ( img_2.target == 0 && img_2.kind == itemType )
         {
            enqueue( new TreatTask( this, img_2, farmIndex ) );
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
      int plotIdx = this.findPlotIndex( cursor.x, cursor.y );
      Plot sourcePlot = ( Plot ) plots.elementAt( plotIdx );
      Plot upgradePlot = null;
      if ( plotIdx > 0 )
      {
         upgradePlot = ( Plot ) plots.elementAt( plotIdx - 1 );
      }
      ScreenAction ut = null;
      // Same upgrade rule as in onPlotTouched.
      if ( farmId == Pooh.player.id && ( ( sourcePlot.landType == 1 && plotIdx == 0 ) || ( plotIdx > 0 && sourcePlot.landType < upgradePlot.landType ) ) ) {
         ut = new ScreenAction( "Nâng cấp" );
      }
      // 36 is '$', plotStates[3], which refreshPlot sets for dry plots of land type 1.
      if ( plot.cropId != -1 && plot.stage < 6 && plot.tileId == 36 ) {
         enqueue( new ShowCoop( this ) );
      }
      if ( plot.cropId == -1 || plot.stage >= 6 )
      {
         PlotAction action = new PlotAction( this, plot );
         if ( ut != null ) {
            Vector items = new Vector();
            items.addElement( new PlotTool( Res.labelPlotAction, action ) );
            items.addElement( ut );
            showMenu( items );
            return;
         } else {
            this.enqueue( action );
         }
      }
      // A living crop gets at most one treatment per visit, in this order: overgrown (kind 7),
      // infested (kind 3), fertility below 80 (kind 2).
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
      // enqueue above may already have started an action, so the menu is shown only while the
      // player is idle.
      if ( actionState != -1 )
      {
         return;
      }
      Vector items = new Vector();
      items.addElement( new CloseItem( Res.labelClose ) );
      if ( farmId == Pooh.player.id ) {
         items.addElement( new ToolMenuItem( Res.labelPlotAction, ( new PlotTool2( this, plot ) ) ) );
      }
      if ( ut != null ) items.addElement( ut );

      for ( int i = 0; i < bagItems.size(); i++ )
      {
         ItemStack stack = ( ItemStack ) bagItems.elementAt( i );
         Drawer img_2 = findDrawer( stack.id );
         if ( img_2.target != 0 )
         {
            continue;
         }
         // Kinds 3 and 7 are listed only when the plot is infested or overgrown respectively.
         // Every other kind with target 0 is always listed.
         if ( ( img_2.kind != 3 || !plot.infested )
                 && ( img_2.kind != 7 || !plot.overgrown )
                 && ( img_2.kind == 3 || img_2.kind == 7 ) )
         {
            continue;
         }
         String msg = img_2.name + "(" + stack.count + ")";
         DrawerItem item = new DrawerItem( msg, i, img_2 );
         items.addElement( item );
      }
      FarmScreen.showMenu( items );
   }

   /** Shows a popup menu sized from the tile size. */
   private static void showMenu( Vector items ) {
      // Example: tileSize 24 at scale 2 gives 48, or 64 with bigMenu.
      int radius = ObjectRegistry.tileSize * MenuScreen.scale;
      if ( Game.bigMenu )
      {
         radius += radius / 3;
      }
      Menu.get().show( items, Game.menuAnchor, radius, radius );
   }

   /** Command callback for the commands created with this screen as target. */
   public final void onButton( int index ) {
      switch ( index )
      {
         case 0:
            Game.confirm( Res.msgLeaveFarm, 1, this );
            return;
         case 1:
            Screen.get().leaveFarm( ( short ) -1 );
            InfoPanel.getInstance().close();
            return;
         case 2:
            InfoPanel.getInstance().close();
            // pendingRegrow counts down once per second in tick. At 0, request 92 is sent;
            // otherwise the store opens.
            if ( pendingRegrow == 0 ) {
               Connection scr = Screen.get();
               scr.prepare( ( byte ) 92 );
               scr.send();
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
            Connection scr = Screen.get();
            scr.prepare( ( byte ) 95 );
            scr.send();
            return;
         }
         case 18:
            getInstance().openLevelMap();
            return;
         case 19:
         {
            Connection scr = Screen.get();
            scr.prepare( ( byte ) 98 );
            scr.send();
            return;
         }
         case 20:
            super.leftCommand = null;
            break;
         default:
            break;
      }
   }

   /** Menu callback: fired when an item from a list-type menu is selected. */
   public final void onListItem( int index, int index2 ) {
      switch ( index )
      {
         case 1:
            this.beginAction( ( byte ) 1, selectedPlot );
            return;
         case 2:
            if ( ObjectRegistry.selected != null )
            {
               Game.dismissPopup();
               Screen.get().requestAnimalAction( farmId, ( ( Crop ) ObjectRegistry.selected ).id );
               return;
            }
            break;
         case 3:
            if ( ObjectRegistry.selected != null )
            {
               Level availLevel = Levels.findLevel( findAnimal( ( ( Crop ) ObjectRegistry.selected ).id ).kindId );
               // The loop acts only when index2 is a valid bag index. Any other value does
               // nothing. The same holds for the loops in cases 4, 5 and 6.
               for ( int ix = 0; ix < bagItems.size(); ix++ )
               {
                  if ( index2 == ix )
                  {
                     addSeeds( ( ItemStack ) bagItems.elementAt( ix ), availLevel.category == 1 ? 0 : 1 );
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
                  if ( index2 == ix )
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
               if ( i == index2 )
               {
                  int plotIdx = this.findPlotIndex( cursor.x, cursor.y );
                  // The buy-land cell, at index plots.size(), cannot be planted.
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
               if ( i == index2 )
               {
                  ItemStack stack = ( ItemStack ) bagItems.elementAt( i );
                  if ( stack.count > 0 )
                  {
                     int plotIdx = this.findPlotIndex( cursor.x, cursor.y );
                     if ( plotIdx < plots.size() && bagItems.size() != 0 )
                     {
                        Drawer img_2 = findDrawer( stack.id );
                        byte h = img_2.kind;
                        // Kind 7 plays no animation. Kinds 1, 5 and 6 play as state 2 (stageFrames
                        // has rows 0 to 4), and other kinds use their own value as state. The
                        // server request is sent in every case.
                        if ( h != 7 )
                        {
                           if ( h == 1 || h > 4 )
                           {
                              this.beginAction( ( byte ) 2, img_2.id );
                           }
                           else
                           {
                              this.beginAction( h, img_2.id );
                           }
                        }
                        Screen.get().useItem( farmId, plotIdx, img_2.id );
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
            this.beginMove( index2 );
            return;
         case 8:
            this.onCommand( 5, -1 );
            buildBuyMenu();
            return;
         case 9:
            this.harvestMode = true;
            this.beginMove( 0 );
            return;
         case 10:
            // Per animal, the order is second illness, first illness, hunger (not for WanderAnimal
            // or PenAnimal), then health below 50. The camera locks on the chosen animal. The left
            // command (8) ends the mode and the right one (9) skips to the next animal.
            treating = true;
            boolean foundSick = false;
            for ( int i = treatIndex; i < animals.size(); i++ )
            {
               Animal treatAnimal = ( Animal ) animals.elementAt( i );
               FarmScreen farm = this;
               if ( treatAnimal.sick[1] )
               {
                  ObjectRegistry.selected = treatAnimal;
                  Tile.get().centerOn( treatAnimal.posX * MenuScreen.scale, treatAnimal.posY * MenuScreen.scale );
                  Tile.locked = true;
                  farm.centerCommand = new MenuItem( "Trị bệnh", new TreatA( farm, treatAnimal ) );
                  farm.leftCommand = menuTreat;
                  farm.rightCommand = menuFeed;
                  foundSick = true;
                  break;
               }
               if ( treatAnimal.sick[0] )
               {
                  ObjectRegistry.selected = treatAnimal;
                  Tile.get().centerOn( treatAnimal.posX * MenuScreen.scale, treatAnimal.posY * MenuScreen.scale );
                  Tile.locked = true;
                  farm.centerCommand = new MenuItem( "Trị bệnh", new TreatB( farm, treatAnimal ) );
                  farm.leftCommand = menuTreat;
                  farm.rightCommand = menuFeed;
                  foundSick = true;
                  break;
               }
               if ( treatAnimal.hungry && !( treatAnimal instanceof WanderAnimal ) && !( treatAnimal instanceof PenAnimal ) )
               {
                  ObjectRegistry.selected = treatAnimal;
                  Tile.get().centerOn( treatAnimal.posX * MenuScreen.scale, treatAnimal.posY * MenuScreen.scale );
                  Tile.locked = true;
                  farm.centerCommand = new MenuItem( "Cho ăn", new TreatC( farm, treatAnimal ) );
                  farm.leftCommand = menuTreat;
                  farm.rightCommand = menuFeed;
                  foundSick = true;
                  break;
               }
               if ( treatAnimal.health < 50 )
               {
                  ObjectRegistry.selected = treatAnimal;
                  Tile.get().centerOn( treatAnimal.posX * MenuScreen.scale, treatAnimal.posY * MenuScreen.scale );
                  Tile.locked = true;
                  farm.centerCommand = new MenuItem( "Thuốc bổ", new TreatD( farm, treatAnimal ) );
                  farm.leftCommand = menuTreat;
                  farm.rightCommand = menuFeed;
                  foundSick = true;
                  break;
               }
               treatIndex++;
            }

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
            Connection s2 = Screen.get();
            s2.prepare( ( byte ) 85 );
            s2.send();
            return;
         }
         case 13:
            if ( plotStats.upgradeLevel > 0 )
            {
               Screen.get().requestUse( 0 );
               return;
            }
            Screen.get().requestBuild( 0 );
            return;
         case 14:
         {
            Connection s = Screen.get();
            s.prepare( ( byte ) 87 );
            s.send();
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
      this.enqueue( new Feed( this, itemDef, qty, target ) );
   }

   /** Spawns up to 3 food particles that fly from the player.
    * @param itemDef  Stack of the food item.
    * @param side     Index into particles[].
    */
   protected static void addSeeds( ItemStack itemDef, int side ) {
      int direction = ( Pooh.player.direction == 0 ? 1 : -1 );

      // Food already in flight counts against the stack. At most count minus
      // particles[side].size() more can fly, and at most 3 per call. Example: count 5 with 4 in
      // flight spawns 1.
      int existing = particles[side].size();
      if ( itemDef.count - existing <= 0 ) { Game.showMessage( Res.msgNotEnough ); return; }

      for ( int i = 0; i < 3; i++ )
      {
         if ( i >= itemDef.count - existing ) break;
         Particle particle = new Particle( Pooh.player.posX, Pooh.player.posY - 40 );
         Drawer itemDef_2 = findDrawer( itemDef.id );
         particle.itemId = itemDef.id;
         particle.mode = 2;
         particle.height = 2;
         particle.speedY = -( 4 + MathUtil.random( 3 ) );
         particle.speedX = direction * ( 2 + MathUtil.random( 3 ) );
         particle.groundY = Pooh.player.posY - 20 + MathUtil.random( 4 ) * 5;
         // For target-4 food, when the tile 23 px below the player is 14, the particle lands at an
         // absolute y of 50 plus a random offset and drifts less sideways.
         if ( itemDef_2.target == 4 )
         {
            int fl = ObjectRegistry.indexAt( Pooh.player.posX, Pooh.player.posY + 23 );
            if ( ObjectRegistry.tiles[fl] == 14 )
            {
               particle.groundY = ( 50 + MathUtil.random( 50 ) );
               particle.speedX = direction * MathUtil.random( 3 );
            }
         }
         particle.effect = ( new EffectA( particle ) );
         particles[side].addElement( particle );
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
      if ( ObjectRegistry.mapId == 25 ) return;
      // Negative differences carry their own minus sign, so only gains get a '+'. Example: prev
      // 80, value 100 shows +20 half a tile above the plot's row.
      if ( prev == value ) return;
      String diff = "";
      if ( value - prev > 0 )
      {
         diff = diff + "+";
      }
      int coordX, coordy;
      if ( plot != null )
      {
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
      if ( Pooh.player.id != farmId ) return;
      System.out.println( "doHarvest" );
      int plotIdx = this.findPlotIndex( cursor.x, cursor.y );
      Screen.get().harvest( farmId, plotIdx );
   }

   /** Plants a seed from inventory at given plot index. */
   private static void plantFromBag( int invIndex, int plotIndex ) {
      if ( Game.tutorialOn ) Tutorial.advance();
      ItemStack stack = ( ItemStack ) FarmScreen.inventory.elementAt( invIndex );
      Screen.get().plant( FarmScreen.farmId, plotIndex, stack.id );
   }

   /** Finds the plot index that corresponds to the given grid cell. */
   private int findPlotIndex( int cursorX, int cursorY_2 ) {
      // Each block holds 12 plots in 3 columns of 4. col / 4 is the column offset inside the block
      // and col % 4 the row offset. Example: block 1 with top-left (10, 2) and col 5 maps to cell
      // (11, 3) and index 17. The result is -1 when the cell is in no block, and plots.size() for
      // the buy-land cell just after the last plot.
      for ( int row = 0; row < plotGrid.length; row++ )
      {
         for ( int col = 0; col < plotsPerBlock; col++ )
         {
            int x__ = plotGrid[row].x + col / blockCols;
            int y__ = plotGrid[row].y + col % blockCols;
            if ( cursorX == x__ && cursorY_2 == y__ )
            {
               return row * plotsPerBlock + col;
            }
         }
      }
      return -1;
   }

   /** Begins a player action at the given plot tile. */
   private void beginAction( byte state, int plotIdx ) {
      // The second argument goes into selectedPlot and decides in finishAction whether the plot
      // changes locally. The player stands at the vertical centre of the target cell, on its left
      // edge, or its right edge when facing left. Example with tileSize 24 and cell (5, 3): (120,
      // 84), or (144, 84) facing left.
      FarmScreen.selectedPlot = plotIdx;
      FarmScreen.actionState = state;
      // Resetting state and path targets stops any walk in progress.
      Pooh.player.state = -1;
      Pooh.player.targetCol = -1;
      Pooh.player.targetRow = -1;
      // State 4 targets the selected object's cell instead of the cursor cell.
      if ( actionState == 4 )
      {
         this.selectedCell = new Cell( ObjectRegistry.selected.posX / ObjectRegistry.tileSize,
               ObjectRegistry.selected.posY / ObjectRegistry.tileSize );
      }
      else
      {
         this.selectedCell = new Cell( cursor.x, cursor.y );
      }
      Pooh.player.targetY = ( this.selectedCell.y * ObjectRegistry.tileSize + ObjectRegistry.tileSize / 2 );
      Pooh.player.targetX = ( this.selectedCell.x * ObjectRegistry.tileSize );
      if ( Pooh.player.direction == Crop.LEFT )
      {
         Pooh.player.targetX += ObjectRegistry.tileSize;
      }
   }

   /** Positions the plots on the grid and adds the buy-land marker after the last plot. */
   private void layoutPlots() {
      // Plots take cells in findPlotIndex order, and the cell at index plots.size() gets the
      // buy-land marker (-3). Past that, the walk stops at the first cell whose tile is
      // plotStates[0], and puts tile 4 on the top-left cell of any further block it reaches.
      for ( int b = 0; b < this.plotGrid.length; b++ )
      {
         for ( int s = 0; s < plotsPerBlock; s++ )
         {
            int c = plotGrid[b].x + s / blockCols;
            int e = plotGrid[b].y + s % blockCols;
            if ( b * plotsPerBlock + s < plots.size() )
            {
               ObjectRegistry.markPlotTile( c, e );
               Plot plot = ( Plot ) plots.elementAt( b * plotsPerBlock + s );
               plot.index = ( short ) ( b * plotsPerBlock + s );
               plot.col = c;
               plot.row = e;
               plot.posX = ( c * ObjectRegistry.tileSize + ObjectRegistry.tileSize / 2 );
               plot.posY = e * ObjectRegistry.tileSize + 18;
               this.refreshPlot( b * plotsPerBlock + s );
               ObjectRegistry.objects.addElement( plot );
            }
            else
            {
               if ( b * plotsPerBlock + s == plots.size() )
               {
                  ObjectRegistry.objects.addElement( new Dialog( -3, c * ObjectRegistry.tileSize + 20, e * ObjectRegistry.tileSize + 20, buyLandIcon.getWidth() ) );
                  ObjectRegistry.markPlotTile( c, e );
                  ObjectRegistry.sortByDepth( ObjectRegistry.objects );
               }
               if ( ObjectRegistry.tiles[e * ObjectRegistry.cols + c] == plotStates[0] )
               {
                  ObjectRegistry.sortByDepth( ObjectRegistry.objects );
                  return;
               }
               if ( c == plotGrid[b].x && e == plotGrid[b].y )
               {
                  ObjectRegistry.tiles[e * ObjectRegistry.cols + c] = 4;
               }
            }
         }
      }
      ObjectRegistry.sortByDepth( ObjectRegistry.objects );
   }

   /** Main game-loop tick. Advances action animation, handles farm logic,
    * crop growth timers, and random animal status bubbles. */
   public final void update() {
      // animTick cycles 0, 2, 4, 6, 8 and indexes the stageFrames row.
      this.animTick += 2;
      if ( this.animTick >= 10 )
      {
         this.animTick = 0;
      }
      if ( FarmScreen.actionState != -1 )
      {
         FarmScreen.animFrame = stageFrames[FarmScreen.actionState][this.animTick];
         // An action ends on its 11th tick.
         this.cycleTick++;
         if ( this.cycleTick > 10 )
         {
            this.cycleTick = 0;
            this.finishAction();
         }
      }
      if ( ( ObjectRegistry.mapId == 24 || ObjectRegistry.mapId == 53 ) && ( System.currentTimeMillis() - this.lastTick ) / 1000L > 300L )
      {
         this.lastTick = ( System.currentTimeMillis() );
         this.loadScene( farmId, true );
      }
      Game.world.update();
      if ( !treating && !draggingPlot && movingFrom == -1 ) this.updateCursor();

      FarmScreen farm = this;
      // Runs once per action: actionStart stays set until finishAction. Starting also waits for
      // the player's action animation to be 0.
      if ( FarmScreen.actionState != -1 && farm.actionStart == -1 && Pooh.player.actionAnim == 0 )
      {
         farm.actionStart = ( System.currentTimeMillis() / 100L );
         int t = -1;
         if ( farm.selectedCell != null )
         {
            t = farm.findPlotIndex( farm.selectedCell.x, farm.selectedCell.y );
         }
         // State 4 acts on an animal, which has no plot index, so 0 keeps the action from
         // finishing at once.
         if ( FarmScreen.actionState == 4 )
         {
            t = 0;
         }
         if ( farm.selectedCell.x * ObjectRegistry.tileSize < Pooh.player.posX )
         {
            Pooh.player.direction = Crop.LEFT;
         }
         else
         {
            Pooh.player.direction = 0;
         }
         Pooh.player.lastDirection = ( Pooh.player.direction );
         if ( farm.focusAnimal != null )
         {
            farm.focusAnimal.highlighted = ( false );
            farm.focusAnimal = null;
         }
         // With no plot under the target the action ends at once, which also runs the next queued
         // task.
         if ( t == -1 )
         {
            farm.finishAction();
         }
         else
         {
            // The -2 marker sits 10 px in front of the player. For state 0 it is 15 px out and 3
            // px higher. finishAction removes it.
            Entity sprite = new Dialog( -2, Pooh.player.posX, Pooh.player.posY - 5, cutIcon.frameWidth );
            ObjectRegistry.objects.addElement( sprite );
            int adj = 0;
            if ( FarmScreen.actionState == 0 )
            {
               adj = 5;
               sprite.posY = ( Pooh.player.posY - 8 );
            }
            if ( Pooh.player.direction == 0 )
            {
               sprite.posX = ( ( Pooh.player.posX + 10 + adj ) );
            }
            else
            {
               sprite.posX = ( ( Pooh.player.posX - 10 - adj ) );
            }
         }
      }
      if ( farm.actionStart != -1 && ( FarmScreen.actionState == 1 || FarmScreen.actionState == 0 || FarmScreen.actionState == 2 ) )
      {
         // actionStart is in tenths of a second, so for states 0 to 2 the action animation toggles
         // between 0 and 6 every 0.3 s.
         if ( System.currentTimeMillis() / 100L - farm.actionStart > 2L )
         {
            farm.actionStart = ( System.currentTimeMillis() / 100L );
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
      // On the farm maps, one random animal gets a status bubble every 251 ticks, listing its
      // problems joined by commas. An animal with no problem gets none.
      if ( ( ObjectRegistry.mapId == 24 || ObjectRegistry.mapId == 53 ) && FarmScreen.animals.size() > 0 && ++FarmScreen.randomTimer > 250 )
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
      // Whole seconds are compared, so this body runs at most once per second boundary even with
      // faster ticks.
      if ( System.currentTimeMillis() / 1000L - lastSecond / 1000L >= 1L )
      {
         if ( pendingRegrow > 0 ) pendingRegrow--;
         lastSecond = ( System.currentTimeMillis() );
         for ( int i = 0; i < FarmScreen.plots.size(); i++ )
         {
            Plot plot = ( Plot ) FarmScreen.plots.elementAt( i );
            if ( plot.cropId != -1 && plot.stage < 5 )
            {
               // elapsed counts seconds here. The crop becomes ripe (stage 5) once elapsed reaches
               // growHours * 3600, e.g. 7200 for 2 hours. Ripe and dead plots are not advanced.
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
      // is cast to Dialog, so only Dialog instances may be stored there.
      for ( int i = 0; i < ObjectRegistry.objects.size(); i++ )
      {
         if ( ( ( Dialog ) ObjectRegistry.objects.elementAt( i ) ).typeId == -2 )
         {
            ObjectRegistry.objects.removeElementAt( i );
            if ( i > 0 )
            {
               i--;
            }
         }
      }
      this.actionStart = -1L;
      int plotIdx = -1;
      if ( this.selectedCell != null )
      {
         int col = this.selectedCell.x;
         int row = this.selectedCell.y;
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
      if ( plotIdx == -1 )
      {
         actionState = -1;
         Pooh.player.actionAnim = 0;
         Pooh.player.state = 0;
         this.processPending();
         return;
      }
      // selectedPlot still holds the second argument of beginAction. Only actions started with -1
      // change the plot locally. Item uses pass the item id, and their server request was already
      // sent in onListItem case 6.
      if ( FarmScreen.selectedPlot == -1 )
      {
         Plot plot = ( Plot ) plots.elementAt( plotIdx );
         switch ( actionState )
         {
            case 0:
               // Clearing sets the state-1 tile that onPlotTouched needs before planting. The
               // server is told to remove the crop (seed id -1) only if one was planted.
               this.setPlotState( plot, 1 );
               plot.stage = 0;
               ObjectRegistry.tiles[plot.row * ObjectRegistry.cols + plot.col] = plot.tileId;
               if ( plot.cropId != -1 )
               {
                  Screen.get().plant( FarmScreen.farmId, plotIdx, -1 );
               }
               plot.cropId = -1;
               if ( Game.tutorialOn )
               {
                  Tutorial.advance();
               }
               break;
            case 1:
               // State 4 is the tile of a crop that is not dry. The dry flag is cleared and item
               // 100 is reported to the server for this plot.
               this.setPlotState( plot, 4 );
               plot.dry = false;
               ObjectRegistry.tiles[plot.row * ObjectRegistry.cols + plot.col] = plot.tileId;
               Screen.get().useItem( FarmScreen.farmId, plotIdx, 100 );
               break;
            default:
               break;
         }
      }
      FarmScreen.selectedPlot = -1;
      this.selectedCell = null;
      FarmScreen.actionState = -1;
      Pooh.player.state = 0;
      Pooh.player.actionAnim = 0;
      this.processPending();
   }

   /** Runs the next queued pending action, or walks on to the next queued plot. */
   private void processPending() {
      // In treatment mode, a finished action triggers a rescan from treatIndex instead of the
      // queue. The scan does not move past an animal it picked, so the same animal is checked
      // again and skipped only once it no longer needs care.
      if ( treating )
      {
         onListItem( 10, -1 );
         return;
      }
      if ( pendingActions.size() > 0 )
      {
         // The head runs before it is removed, so work it enqueues during a running action goes
         // behind the rest of the queue.
         GameRenderer action = ( GameRenderer ) pendingActions.elementAt( 0 );
         action.update();
         pendingActions.removeElement( action );
      }
      else
      {
         // In batch care mode an empty queue means this plot is done, and the walk goes on to the
         // next queued cell.
         if ( harvestMode )
         {
            startMove();
         }
      }
   }

   /** Recalculates the grid cursor position based on player facing direction. */
   private void updateCursor() {
      if ( ObjectRegistry.mapId == 25 ) return;
      int x;
      // The cursor is the tile 23 px ahead in the facing direction. Cell type 51 with an index up
      // to plots.size() covers the plots and the buy-land cell.
      if ( Pooh.player.direction == Crop.LEFT ) x = Pooh.player.posX - 23;
      else x = Pooh.player.posX + 23;

      int xCursor = x / ObjectRegistry.tileSize;
      int yCursor = Pooh.player.posY / ObjectRegistry.tileSize;
      short terrain = ObjectRegistry.cellTypes[yCursor * ObjectRegistry.cols + xCursor];
      int plotIdx = findPlotIndex( xCursor, yCursor );
      if ( terrain == 51 && plotIdx <= plots.size() ) {
         cursor.x = xCursor;
         cursor.y = yCursor;
         // While state 0 or 1 runs, the select command is withheld.
         if ( actionState != 0 && actionState != 1 ) {
            super.centerCommand = menuPlant;
            return;
         }
         super.centerCommand = null;
         return;
      }
      if ( super.centerCommand == menuPlant || super.centerCommand == menuCancel ) super.centerCommand = null;
      // A cursor of -1 hides its arrow in paintWorld.
      cursor.x = -1;
      cursor.y = -1;
      if ( ObjectRegistry.selected == null ) {
         int b = ObjectRegistry.indexAt( Pooh.player.posX + 12, Pooh.player.posY );
         int bBelow = ObjectRegistry.indexAt( Pooh.player.posX, Pooh.player.posY + 12 );
         if ( ( ObjectRegistry.tiles[b] == 100 && Pooh.player.direction == 0 )
               || ObjectRegistry.tiles[bBelow] == 14 ) {
            super.centerCommand = menuCancel;
            return;
         }
         super.centerCommand = null;
      }

      // With an object selected, select opens its menu (command 2) and the right command shows its
      // info.
      if ( ObjectRegistry.selected != null && super.centerCommand == null ) {
         if ( super.rightCommand == null ) super.rightCommand = ObjectRegistry.infoCommand;
         super.centerCommand = menuSelectPlot;
      }
      if ( ObjectRegistry.selected == null && super.centerCommand == menuSelectPlot ) {
         super.centerCommand = null;
         super.rightCommand = null;
      }
   }

   public final void handleInput() {
      FarmScreen farm = this;
      // Runs once the player stands on its walk target with no action animation. In selection mode
      // it handles the head of selectedCells. Otherwise it acts on the cell in front of the
      // player.
      arrival:
      if ( this.touchDown && Pooh.player.actionAnim == 0 && Pooh.player.state == 0
            && Pooh.player.posX == Pooh.player.targetX && Pooh.player.posY == Pooh.player.targetY )
      {
         this.touchDown = false;
         Pooh.player.direction = 0;
         this.updateCursor();
         if ( FarmScreen.actionState == -1 )
         {
            if ( movingFrom != -1 )
            {
               FarmScreen farm2 = this;
               if ( this.selectedCells.size() > 0 && movingFrom != -1 )
               {
                  Cell touched = ( Cell ) this.selectedCells.elementAt( 0 );
                  this.selectedCells.removeElement( touched );
                  Plot plot = ( Plot ) FarmScreen.plots.elementAt( touched.tag );
                  plot.selected = false;
                  cursor.x = ( plot.posX / ObjectRegistry.tileSize );
                  cursor.y = ( plot.posY / ObjectRegistry.tileSize );
                  if ( farm2.harvestMode )
                  {
                     if ( plot.stage == 5 )
                     {
                        farm2.doHarvest();
                        farm2.startMove();
                     }
                     else
                     {
                        boolean actionTaken = false;
                        if ( plot.cropId != -1 && plot.stage < 6 && plot.tileId == 36 )
                        {
                           farm2.enqueue( new ShowCoop2( farm2, plot ) );
                           actionTaken = true;
                        }
                        if ( plot.cropId != -1 && plot.stage < 6 )
                        {
                           if ( touched.tag >= plots.size() )
                           {
                              // break arrival leaves the whole block.
                              break arrival;
                           }
                           if ( plot.overgrown && farm2.tryTreatAnimal( touched.tag, 7 ) )
                           {
                              actionTaken = true;
                           }
                           if ( plot.infested && farm2.tryTreatAnimal( touched.tag, 3 ) )
                           {
                              actionTaken = true;
                           }
                           // Fertilizer (kind 2, ids 111 or 112) is sent to the server directly,
                           // not queued. It does not count as actionTaken, so the walk continues
                           // to the next plot.
                           if ( plot.fertility < 80 )
                           {
                              boolean found = false;
                              for ( int i = 0; i < bagItems.size(); i++ )
                              {
                                 Drawer img_2 = FarmScreen.findDrawer( ( ( ItemStack ) bagItems.elementAt( i ) ).id );
                                 if ( img_2.kind == 2 && ( img_2.id == 111 || img_2.id == 112 ) )
                                 {
                                    found = true;
                                    Screen.get().useItem( FarmScreen.farmId, touched.tag, img_2.id );
                                    break;
                                 }
                              }
                              if ( !found )
                              {
                                 Game.showMessage( "Kho của bạn đã hết phân bón, xin vào cửa hàng để mua." );
                              }
                           }
                        }
                        // With nothing queued the player moves on now. Otherwise processPending
                        // calls startMove once the queue is empty.
                        if ( !actionTaken )
                        {
                           farm2.startMove();
                        }
                     }
                  }
                  else
                  {
                     if ( plot.stage == 5 )
                     {
                        farm2.doHarvest();
                        farm2.startMove();
                     }
                     else
                     {
                        farm2.enqueue( new PlotAction2( farm2, plot ) );
                        farm2.enqueue( new PlotAction3( farm2, touched ) );
                     }
                  }
               }
            }
            else
            {
               movingFrom = -1;
               this.onPlotTouched();
            }
         }
      }
      if ( FarmScreen.focusedIndex != -1 )
      {
         if ( Game.isKeyDown( 2 ) )
         {
            Game.keyDown[2] = false;
            int i = FarmScreen.focusedIndex;
            // i % 12 % 4 equals i % 4, since 12 is a multiple of 4. This key moves within a column
            // of four cells and stops at its first cell. Example: 13 goes to 12, and 12 stays.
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
               // Steps one column back. From the first column of a block it lands in the last
               // column of the previous block, e.g. 13 goes to 9. Below 0 nothing changes.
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
                     // Moves within the column of four and stops at its last cell.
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
                        // In batch care mode only living crops can be queued, otherwise only empty
                        // or dead plots. A plot already marked selected is not queued twice.
                        int res = ObjectRegistry.tileSize;
                        Plot plot = ( Plot ) FarmScreen.plots.elementAt( FarmScreen.focusedIndex );
                        if ( plot.cropId != -1 && plot.stage < 6 )
                        {
                           if ( farm.harvestMode )
                           {
                              if ( !plot.selected )
                              {
                                 farm.selectedCells.addElement( new Cell( plot.posX / res, plot.posY / res, FarmScreen.focusedIndex ) );
                              }
                              plot.selected = true;
                              farm.startMove();
                           }
                           else
                           {
                              Game.showMessage( "Hãy chọn ô không có cây hoặc cây đã chết." );
                           }
                        }
                        else
                        {
                           if ( farm.harvestMode )
                           {
                              Game.showMessage( "ô này không có cây." );
                           }
                           else
                           {
                              if ( !plot.selected )
                              {
                                 farm.selectedCells.addElement( new Cell( plot.posX / res, plot.posY / res, FarmScreen.focusedIndex ) );
                              }
                              plot.selected = true;
                              farm.startMove();
                           }
                        }
                     }
                  }
               }
            }
         }
         if ( Game.inputMode == 0 )
         {
            // With key input the camera follows the focused plot.
            Entity sprite = ( Plot ) FarmScreen.plots.elementAt( FarmScreen.focusedIndex );
            Tile.get().centerOn( sprite.posX, sprite.posY );
         }
      }
      if ( Game.pointerPressed )
      {
         int mx = Game.pointerX + Tile.get().viewX;
         int my = Game.pointerY + Tile.get().viewY;
         int res = ObjectRegistry.tileSize * MenuScreen.scale;
         // Pointer coordinates are in scaled pixels, hence tile size times scale.
         int index = ( my / res ) * ObjectRegistry.cols + ( mx / res );
         if ( index >= 0 && index < ObjectRegistry.cellTypes.length
               && ObjectRegistry.cellTypes[index] == 51 )
         {
            touchDown2 = true;
            draggingPlot = true;
            cursor.x = mx / res;
            cursor.y = my / res;
         }
      }
      if ( this.touchDown2 && Game.pointerReleased )
      {
         this.touchDown2 = false;
         draggingPlot = false;
         int mx_2 = Game.pointerX + Tile.get().viewX;
         int my_2 = Game.pointerY + Tile.get().viewY;
         int res_2 = ObjectRegistry.tileSize * MenuScreen.scale;
         // A release on the cursor cell outside selection mode activates the center command, the
         // same as the select key.
         if ( !this.moving && super.centerCommand != null && cursor != null && mx_2 / res_2 == cursor.x && my_2 / res_2 == cursor.y )
         {
            super.centerCommand.activate();
         }
         else if ( my_2 / res_2 * ObjectRegistry.cols + mx_2 / res_2 >= 0 && my_2 / res_2 * ObjectRegistry.cols + mx_2 / res_2 < ObjectRegistry.cellTypes.length && ObjectRegistry.cellTypes[my_2 / res_2 * ObjectRegistry.cols + mx_2 / res_2] == 51 )
         {
            int plotIdx = this.findPlotIndex( mx_2 / res_2, my_2 / res_2 );
            cursor.x = mx_2 / res_2;
            cursor.y = my_2 / res_2;
            if ( this.moving && plotIdx >= 0 && plotIdx < FarmScreen.plots.size() )
            {
               Plot plot = ( Plot ) FarmScreen.plots.elementAt( plotIdx );
               FarmScreen.focusedIndex = plotIdx;
               // stage != 5 leaves ripe plots to the else branch, where they are queued in either
               // mode.
               if ( plot.cropId != -1 && plot.stage != 5 && plot.stage < 6 )
               {
                  Game.pointerReleased = ( false );
                  if ( this.harvestMode )
                  {
                     if ( !plot.selected )
                     {
                        this.selectedCells.addElement( new Cell( mx_2 / res_2, my_2 / res_2, plotIdx ) );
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
                  Game.pointerReleased = ( false );
                  if ( this.harvestMode && plot.stage != 5 )
                  {
                     Game.showMessage( "ô này không có cây." );
                  }
                  else
                  {
                     if ( !plot.selected )
                     {
                        this.selectedCells.addElement( new Cell( mx_2 / res_2, my_2 / res_2, plotIdx ) );
                     }
                     plot.selected = true;
                     this.startMove();
                  }
               }
            }
            else
            {
               // Shifts the pointer one tile left before touchDown is set. On arrival the player
               // is turned to direction 0, and updateCursor looks 23 px to that side.
               Game.lastPointerX = Game.pointerX -= ObjectRegistry.tileSize * MenuScreen.scale;
               this.touchDown = true;
            }
         }
      }
      // On the farm maps with no center command, the select key opens the left command.
      if ( Game.keyTyped[5] && ( ObjectRegistry.mapId == 24 || ObjectRegistry.mapId == 53 ) && super.leftCommand != null && super.centerCommand == null ) {
         super.leftCommand.activate();
      }
      // A free right command opens the pause menu (command 1).
      if ( super.rightCommand == null ) super.rightCommand = new MenuItem( Res.labelMainMenu, 1 );
      super.handleInput();
      Game.world.updateView();
      // The player stays still while an action runs.
      if ( FarmScreen.actionState == -1 )
      {
         Pooh.player.update();
      }
   }

   /** Walks the player to the first queued plot cell. */
   private void startMove() {
      // Walks to the cell one tile left of the queued cell, centred vertically, using a fixed
      // 24-px tile. Example: cell (5, 3) gives (96, 84). Does nothing once the queue is empty or
      // selection mode has ended.
      if ( this.selectedCells.size() > 0 && movingFrom != -1 ) {
         this.touchDown = true;
         Cell cell = ( Cell ) this.selectedCells.elementAt( 0 );
         if ( Pooh.player.path == null ) {
            ObjectRegistry.walkTarget = new Cell();
            Pooh.player.resetPath();
         }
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
      paintWorld( g );
      if ( Game.tutorial == null || !Tutorial.active ) {
         super.paint( g );
      }
   }

   public final void paintWorld( Graphics g ) {
      Game.world.paintBackground( g );
      Game.world.paintObjects( g );
      FarmScreen farm = this;
      if ( focusedIndex >= 0 )
      {
         // blinkTick runs 0 to 7, so the arrow bobs 0 to 3 px.
         if ( farm.blinkTick >= 8 )
         {
            farm.blinkTick = ( 0 );
         }
         Entity plot = ( Plot ) FarmScreen.plots.elementAt( focusedIndex );
         g.drawImage( GameState.arrowImage, plot.posX * MenuScreen.scale, ( plot.posY - 24 + farm.blinkTick / 2 ) * MenuScreen.scale, 3 );
         farm.blinkTick++;
      }
      else if ( Game.inputMode == 0 && cursor != null && cursor.x != -1 && ObjectRegistry.mapId != 25 )
      {
         if ( farm.blinkTick >= 8 )
         {
            farm.blinkTick = ( 0 );
         }
         g.drawImage( GameState.arrowImage, ( cursor.x * ObjectRegistry.tileSize + ObjectRegistry.tileSize / 2 ) * MenuScreen.scale, ( cursor.y * ObjectRegistry.tileSize - 4 + farm.blinkTick / 2 ) * MenuScreen.scale, 3 );
         farm.blinkTick++;
      }
      if ( ObjectRegistry.mapId != 25 )
      {
         Game.titleFont.drawText( g, farm.title, ( labelPos.x + 26 ) * MenuScreen.scale, ( labelPos.y - 14 ) * MenuScreen.scale + ( MenuScreen.scale - 1 ) * 7, 2 );
      }
      Game.paintEffects( g );
      ObjectRegistry.paintOverlay( g );
   }

   /** Stores the farm's item lists. */
   public static void setData( Vector plotsList, Vector animalsList, Vector bagList, Vector stashList, byte tieri, boolean sellM ) {
      // The first list becomes the seed inventory and the second the warehouse. Seed names come
      // from the plant data when it exists.
      FarmScreen.inventory = plotsList;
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
      warehouse = animalsList;
      for ( int i = 0; i < warehouse.size(); i++ )
      {
         updateItemName( ( ItemStack ) warehouse.elementAt( i ) );
      }
      FarmScreen.bagItems = bagList;
      FarmScreen.stash = stashList;
   }

   /** Rebuilds a warehouse item's display name from its item definition. */
   private static void updateItemName( ItemStack itemDef ) {
      // Ids below 50 are plants and 50 to 99 animal levels. Categories 1 and 2 get a prefix, and
      // id 55 gets its own word. Other ids and categories keep their name.
      if ( itemDef.id < 50 )
      {
         itemDef.icons[0] = Levels.findPlant( itemDef.id ).iconId;
         itemDef.name = Levels.findPlant( itemDef.id ).name;
      }
      else
      {
         if ( itemDef.id < 100 )
         {
            itemDef.icons[0] = ( Levels.findLevel( itemDef.id ).productIcon );
            if ( Levels.findLevel( itemDef.id ).category == 1 )
            {
               itemDef.name = Res.prefixType1 + " " + Levels.findLevel( itemDef.id ).name;
            }
            else
            {
               if ( Levels.findLevel( itemDef.id ).category == 2 )
               {
                  if ( itemDef.id == 55 )
                  {
                     itemDef.name = "Lông " + Levels.findLevel( itemDef.id ).name;
                  }
                  else itemDef.name = Res.prefixType2 + " " + Levels.findLevel( itemDef.id ).name;
               }
            }
         }
      }
   }

   /** Finds a Drawer by its item ID. Returns null if not found. */
   public static Drawer findDrawer( int itemId ) {
      // Callers in this class use the result without a null check, so every bag item id must have
      // a Drawer in Levels.tools.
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
   public static void onBuyItem( ItemStack itemDef, int coins, byte vt ) {
      System.out.println( "onBuyItem: " + vt );
      if ( vt == 2 ) {
         // Only currency 2 goes to its own slot. Every other vt updates slot 0.
         Pooh.player.currencies[vt] = coins;
      } else
         Pooh.player.currencies[0] = coins;

      InfoPanel.dirty = true;
      if ( itemDef.id >= 50 && itemDef.id <= 100 )
      {
         FarmScreen.plots = null;
      }
      if ( itemDef.count <= 0 )
      {
         return;
      }
      // Ids from 111 go to the bag and ids below 50 to the seed inventory, merging into an
      // existing stack. Ids 50 to 110 are not stored here.
      if ( itemDef.id >= 111 )
      {
         ItemStack drawer_2 = ItemStack.find( bagItems, itemDef.id );
         if ( drawer_2 != null )
         {
            drawer_2.count += itemDef.count;
         }
         else {
            itemDef.name = FarmScreen.findDrawer( itemDef.id ).name;
            bagItems.addElement( itemDef );
         }

      } else if ( itemDef.id <= 100 && itemDef.id < 50 )
      {
         ItemStack invItem = ItemStack.find( FarmScreen.inventory, itemDef.id );
         if ( invItem != null )
         {
            invItem.count += itemDef.count;
         }
         else
         {
            FarmScreen.inventory.addElement( itemDef );
            itemDef.name = Levels.findPlant( itemDef.id ).name;
         }
         if ( FarmScreen.inventory.size() == 0 )
         {
            FarmScreen.inventory.addElement( itemDef );
         }
      }
   }

   /** Called when the player enters a farm scene from the map. */
   public final void onEnter( int farmId_2, Vector plots_2, Vector animals_2, byte tierJ2, byte tierK2, short farmLv, int money ) {
      FarmScreen.tierJ = tierJ2;
      FarmScreen.tierK = tierK2;
      FarmScreen.farmLevel = farmLv;
      FarmScreen.pendingRegrow = ( money );
      FarmScreen.farmId = farmId_2;
      if ( farmId_2 != Pooh.player.id )
      {
         // An owner missing from the player list stops the visit here. farmId and the tier values
         // are already set.
         PlayerInfo owner = PlayerList.find( farmId_2 );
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
         // Food particles from earlier are dropped when visiting another player's farm.
         particles[0].removeAllElements();
         particles[1].removeAllElements();
      }
      else
      {
         this.title = ( Pooh.player.name );
      }
      FarmScreen.plots = plots_2;
      // On the farm maps the current animal list is kept. A new list is taken only when arriving
      // from another map with no animals loaded.
      if ( ObjectRegistry.mapId != 24 && ObjectRegistry.mapId != 53
            && FarmScreen.animals.size() == 0 )
      {
         FarmScreen.animals = animals_2;
      }
      FarmScreen.updateAnimalStates();
      // loadScene(..., false) clears redraw, which skips all of this. Only the position restore
      // and the command reset below then run.
      if ( this.redraw )
      {
         // A full rebuild runs when arriving from another map or when needsRebuild is set.
         if ( FarmScreen.needsRebuild || ObjectRegistry.mapId != 24 && ObjectRegistry.mapId != 53 )
         {
            FarmScreen.needsRebuild = ( false );
            FarmScreen farm_2 = this;
            FarmScreen.cursor = new Cell();
            FarmScreen.actionState = -1;
            farm_2.cycleTick = ( 0 );
            PenAnimal.selected = ( -1 );
            WanderAnimal.selected = ( -1 );
            plotGrid = new Cell[4];
            Game.world.reset( 25 );
            Game.loadingState = 0;

            byte tieri_2 = tierK2;
            byte tierj = tierJ2;
            try
            {
               FarmScreen.gridCols = FarmLayout.baseColumns + tieri_2;
               FarmScreen.gridRows = PenAnimal.baseRows + tierj;
               int col0 = gridStart.x / 24;
               int col1 = gridEnd.x / 24 + 2;

               // The map file holds one byte per tile, and the tile count is taken from
               // available().
               InputStream stream = ObjectRegistry.openMapStream( 25 );
               ObjectRegistry.tiles = new short[stream.available()];
               for ( int j = 0; j < ObjectRegistry.tiles.length; j++ )
               {
                  ObjectRegistry.tiles[j] = ( short ) stream.read();
               }
               stream.close();
               // widen the map: repeat the columns at col0 and col1 for each extra tier
               short[] buf = new short[ObjectRegistry.tiles.length + ObjectRegistry.rows * ( tieri_2 + tierj )];
               // Example: 30 columns, 20 rows, tierK2 2 and tierJ2 1 add 3 tiles per row, 60 in
               // all, and cols becomes 33.
               int idx = 0;
               for ( int i = 0; i < ObjectRegistry.tiles.length; i++ )
               {
                  buf[idx] = ( ObjectRegistry.tiles[i] );
                  idx++;
                  if ( i % ObjectRegistry.cols == col0 )
                  {
                     for ( int i2 = 0; i2 < tieri_2; i2++ )
                     {
                        buf[idx] = ( ObjectRegistry.tiles[i] );
                        idx++;
                     }
                  }
                  if ( i % ObjectRegistry.cols == col1 )
                  {
                     for ( int i2 = 0; i2 < tierj; i2++ )
                     {
                        buf[idx] = ( ObjectRegistry.tiles[i] );
                        idx++;
                     }
                  }
               }
               ObjectRegistry.cols += ( tieri_2 + tierj );
               ObjectRegistry.tiles = ( buf );

               ObjectRegistry.objects.removeAllElements();

               ObjectRegistry a5 = Game.world;
               ObjectRegistry.loadMap( null, ObjectRegistry.mapId + 1, true );
               // Moves the player right by one 24-px tile for each column copied at col1.
               Pooh.player.posX += tierj * 24;
               ObjectRegistry.addObject( 849, gridStart.x + 12 + MathUtil.random( gridCols - 2 ) * 24, gridStart.y + 12 + MathUtil.random( 3 ) * 24 );
            }
            catch ( Exception e )
            {
            }
            // Any exception in the load above is swallowed, and the slot and animal setup below
            // still runs.
            FarmScreen.harvestSlots = new Vector();
            FarmScreen.animalSlots = ( new Vector() );
            // Coop slots (category 1) and pen slots (category 2) each get one cell per animal
            // kind, 24 px apart from the origin. The cell type and object id mark the slot on the
            // map.
            placeAnimals( 1, CoopAnimal.origin, ( byte ) 87, -8, FarmScreen.harvestSlots );
            placeAnimals( 2, PenAnimal.origin, ( byte ) 86, -7, FarmScreen.animalSlots );
            int i2 = ( FarmScreen.animals.size() );
            for ( int i = 0; i < i2; i++ )
            {
               Animal animal = ( Animal ) FarmScreen.animals.elementAt( i );
               animal.spawn();
               ObjectRegistry.actors.addElement( animal );
            }

            Game.loadingState = 1;
            Game.dismissPopup();
         }
         // Drops the old plots, the buy-land marker and objects of type 100 to 799 before
         // layoutPlots adds the plots again. This keeps reloads from duplicating them.
         for ( int i = 0; i < ObjectRegistry.objects.size(); i++ )
         {
            Dialog lp_2 = ( Dialog ) ObjectRegistry.objects.elementAt( i );
            if ( lp_2.typeId < 800 && lp_2.typeId >= 100 || lp_2.typeId == -3 || lp_2 instanceof Plot )
            {
               ObjectRegistry.objects.removeElement( lp_2 );
               i--;
            }
         }
         this.layoutPlots();
         lastTick = System.currentTimeMillis();
         lastSecond = System.currentTimeMillis();

         if ( Game.currentScreen != this )
         {
            show();
         }
         if ( Game.tutorialOn ) {
            Tutorial.advance();
         }
         Pooh.player.targetX = ( Pooh.player.posX );
         Pooh.player.targetY = ( Pooh.player.posY );
      }
      this.redraw = true;

      // Applied even when the rebuild is skipped, then cleared so it is used once.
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
   private static void placeAnimals( int levelType, Cell startCell, byte posByte, int rangeByte, Vector slots ) {
      int slotIndex = 0;
      for ( int i = 0; i < animals.size(); i++ )
      {
         Animal animal = ( Animal ) animals.elementAt( i );
         Level land = Levels.findLevel( animal.kindId );
         if ( land.category == levelType && land.iconId != -1 )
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
               int use_y = startCell.x + slotIndex * 24;
               slots.addElement( new Cell( use_y, startCell.y, animal.kindId ) );
               int idx = ObjectRegistry.indexAt( use_y, startCell.y );
               ObjectRegistry.cellTypes[idx] = posByte;
               ObjectRegistry.addObject( rangeByte, use_y, startCell.y );
               slotIndex++;
            }
         }
      }
   }

   /** Sets group ids and growth stages of the animals. */
   public static void updateAnimalStates() {
      Vector used = new Vector();
      for ( int i = 0; i < animals.size(); i++ )
      {
         Animal animal = ( Animal ) animals.elementAt( i );
         Level land = Levels.findLevel( animal.kindId );
         if ( ( animal instanceof GroupAnimal ) )
         {
            // All GroupAnimals of one kind share the id of the first such animal as groupId.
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
         // Growth is split into three parts of the production time in seconds. Example:
         // produceMinutes 30 gives 600, so age 1300 is stage 2, the cap. A produceMinutes of 0
         // leaves the stage unchanged.
         int maxFrameIndex = ( land.produceMinutes * 60 ) / 3;
         if ( maxFrameIndex > 0 )
         {
            animal.growthStage = animal.age / maxFrameIndex;
         }
         if ( animal.growthStage > 2 )
         {
            animal.growthStage = 2;
         }
         if ( animal.age == -1 || land.category == 3 )
         {
            animal.growthStage = 0;
         }
      }
   }

   /** Plants the seed with the given id on the plot at index `idx`. */
   public final void placeItemOnPlot( int idx, int itemId ) {
      // Only on the farm maps, and only for a seed still in the inventory.
      if ( ObjectRegistry.mapId != 24 && ObjectRegistry.mapId != 53 )
      {
         return;
      }
      ItemStack lp = ItemStack.find( FarmScreen.inventory, itemId );
      if ( lp != null )
      {
         Plot plot = ( Plot ) FarmScreen.plots.elementAt( idx );
         plot.cropId = ( itemId );
         this.setPlotState( plot, 4 );
         // The tile map is written together with tileId so the plot draws in its new state.
         ObjectRegistry.tiles[plot.row * ObjectRegistry.cols + plot.col] = plot.tileId;
         plot.stage = 0;
         plot.infested = false;
         plot.overgrown = false;
         plot.growTime = 0;
         plot.elapsed = 0L;
         plot.fertility = 100;
         plot.wither = 0;
         // The stack is removed once its count reaches 0.
         lp.count--;
         if ( lp.count <= 0 )
         {
            FarmScreen.inventory.removeElement( lp );
         }
      }
   }

   /** Refreshes a plot's visual state from its growth values. */
   public final void refreshPlot( int idx ) {
      Plot plot = ( Plot ) FarmScreen.plots.elementAt( idx );
      if ( plot.cropId == -1 )
      {
         this.setPlotState( plot, 2 );
      }
      else
      {
         Plant crop = Levels.getPlant( plot.cropId );
         // growTime is split into five equal stages of growHours * 12. Example: growHours 2 gives
         // 24, so growTime 50 is stage 2. A growHours of 0 makes frames 0, and the division
         // throws.
         int frames = crop.growHours * 60 / 5;

         plot.stage = plot.growTime / frames;
         if ( plot.stage >= 5 )
         {
            plot.stage = 5;
         }
         // Stage 6 means dead. That happens on negative growTime, on time past ripeness longer
         // than lifeHours (-1 means unlimited), on wither at 100, or on a negative stage.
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
   private void setPlotState( Plot plot, int v_2 ) {
      // State indices: 1 is the cleared tile needed for planting, 2 an empty plot, 3 a dry crop, 4
      // a crop that is not dry. Land type 2 uses plotStatesAlt, and every other land type uses
      // plotStates.
      if ( plot.landType == 2 )
      {
         plot.tileId = plotStatesAlt[v_2];
         return;
      }
      plot.tileId = plotStates[v_2];
   }

   /** Harvests a plot: moves the yield to stash or warehouse and marks the plot dead. */
   public static void harvestPlot( int plotIndex, int totalAmount ) {
      Plot plot = ( Plot ) plots.elementAt( plotIndex );
      if ( totalAmount > 0 )
      {
         // The yield image reads the current stage, so it must be drawn before the plot is marked
         // dead below.
         Plant lp_2 = Levels.findPlant( plot.cropId );
         if ( lp_2.special )
         {
            Game.floatIcon( totalAmount, plot.col * ObjectRegistry.tileSize + 11, plot.row * ObjectRegistry.tileSize, lp_2.stageFrames[plot.stage] );
         }
         else
         {
            FrameDef type = Levels.frames[lp_2.stageFrames[plot.stage]];
            Game.floatImage( totalAmount, plot.col * ObjectRegistry.tileSize + 11, plot.row * ObjectRegistry.tileSize, MathUtil.subImage( type.x * MenuScreen.scale, type.y * MenuScreen.scale, type.width * MenuScreen.scale, type.height * MenuScreen.scale, Levels.sheets[type.sheet] ), -1 );
         }
      }
      // Only the owner's plot is marked dead. The yield is still added to the stash or warehouse.
      if ( farmId == Pooh.player.id ) {
         plot.stage = 6;
         plot.wither = 100;
         plot.infested = false;
         plot.overgrown = false;
      }
      Plant p = Levels.findPlant( plot.cropId );
      // Special crops go to the stash under rewardId.
      if ( p.special )
      {
         ItemStack lp = findStashItem( p.rewardId );
         if ( lp != null )
         {
            lp.count += totalAmount;
         }
         else
         {
            lp = new ItemStack();
            lp.id = ( p.rewardId );
            lp.count = totalAmount;
            lp.icons[0] = ( p.iconId );
            lp.name = ( p.name );

            FarmScreen.stash.addElement( lp );
         }
      }
      else
      {
         // Other crops go to the warehouse under productId. It must be a plant id, since the name
         // and icon come from findPlant.
         ItemStack lp_2 = ItemStack.find( FarmScreen.warehouse, p.productId );
         if ( lp_2 != null )
         {
            lp_2.count += totalAmount;
         }
         else
         {
            lp_2 = new ItemStack();
            lp_2.id = ( p.productId );
            lp_2.count = totalAmount;
            lp_2.icons[0] = ( Levels.findPlant( p.productId ).iconId );
            lp_2.name = ( Levels.findPlant( p.productId ).name );
            FarmScreen.warehouse.addElement( lp_2 );
         }
      }
   }

   /** Collects animal-produced goods into the warehouse and shows them at the animal's slot. */
   public static void collectAnimalProduct( int animId, int totalAmount ) {
      Animal animal = findAnimal( animId );
      // Nothing is added for a non-positive amount or an unknown animal.
      if ( totalAmount <= 0 || animal == null )
      {
         return;
      }
      Level animalLevel = Levels.findLevel( animal.kindId );
      ItemStack lp = ItemStack.find( FarmScreen.warehouse, animalLevel.productId );
      if ( lp != null )
      {
         lp.count += totalAmount;
      }
      else
      {
         lp = new ItemStack();
         lp.id = ( animalLevel.productId );
         lp.count = totalAmount;
         lp.name = ( animalLevel.name );
         lp.icons[0] = ( animalLevel.productIcon );
         updateItemName( lp );
         FarmScreen.warehouse.addElement( lp );
      }
      // The float shows at the kind's slot: coop slots for category 1, pen slots for category 2.
      // Other categories show none.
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
   private static Cell findCell( Vector list, int ownerId ) {
      for ( int i = 0; i < list.size(); i++ )
      {
         Cell bp = ( Cell ) list.elementAt( i );
         if ( bp.tag == ownerId )
         {
            return bp;
         }
      }
      return null;
   }

   /** Updates a currency and shows a message when it concerns the current farm. */
   public static void showBuyMessage( int itemId, int coins, byte vt, String msg ) {
      // itemId is compared with farmId, so only updates for the farm on screen apply.
      if ( itemId != farmId )
      {
         return;
      }
      Pooh.player.currencies[vt] = coins;
      Game.showMessage( msg );
   }

   /** Requests a farm from the server. */
   public final void loadScene( int id, boolean regen ) {
      this.redraw = regen;
      Screen.get().requestFarm( id );
   }

   /** Shows a yes/no question for the given id. */
   public static void confirmAction( int id, String action ) {
      Game.askYesNo( Res.promptConfirm + " " + action + "?", new ConfirmCallback( id ) );
   }

   /** Opens the shop menu with 3 tabs. */
   public static void openShop() {
      Vector vt = new Vector();
      for ( int i = 0; i < Levels.seedPacks.length; i++ )
      {
         int finalI = i;
         vt.addElement( new ShopPlantItem( Res.labelSelect, Levels.seedPacks[finalI].name, finalI ) );
      }
      int count = Levels.animalKinds.size();
      for ( int i1 = 0; i1 < count; i1++ )
      {
         Level animalLevel = ( Level ) Levels.animalKinds.elementAt( i1 );
         vt.addElement( new LevelEntry( Res.labelSelect, i1, animalLevel, i1 ) );
      }
      InfoPanel.getInstance().clear();
      InfoPanel.getInstance().setTabs( new String[] { Res.tabSeeds, Res.tabTools, Res.tabWarehouse }, new Vector[] { vt, buildSeedItems(), buildWarehouseItems() }, null );
      if ( Game.tutorialOn && !Tutorial.finished )
      {
         Game.tutorial = new Tutorial();
         Game.tutorial.attach( InfoPanel.current );
      }
   }

   /** Builds the list of tools for sale. */
   public static Vector buildSeedItems() {
      Vector seedItems = new Vector();
      for ( int s = 0; s < Levels.tools.size(); s++ )
      {
         Drawer seed = ( Drawer ) Levels.tools.elementAt( s );
         if ( seed.forSale && ( seed.goldPrice > 0 || seed.price > 0 ) )
         {
            seedItems.addElement( new ShopToolItem( Res.labelSelect, s, seed, s ) );
         }
      }
      return seedItems;
   }

   /** Builds the warehouse items list from warehouse and stash. */
   public static Vector buildWarehouseItems() {
      Vector warehouseItems = new Vector();
      int wh = FarmScreen.warehouse.size();
      for ( int i = 0; i < wh; i++ )
      {
         ItemStack wItem = ( ItemStack ) FarmScreen.warehouse.elementAt( i );
         if ( Levels.findPlant( wItem.id ) != null || wItem.id >= 50 )
         {
            warehouseItems.addElement( new WarehouseItem( Res.labelSell, new SellWarehouseAction( i ), i, wItem ) );
         }
      }
      for ( int i = 0; i < FarmScreen.stash.size(); i++ )
      {
         ItemStack sItem = ( ItemStack ) FarmScreen.stash.elementAt( i );
         Drawer def = findDrawer( sItem.id );
         warehouseItems.addElement( new StashItem( "", i, def, i, sItem ) );
      }
      return warehouseItems;
   }

   /** Opens the warehouse menu (only when on player's own farm). */
   public static void openWarehouse() {
      if ( Pooh.player.id != farmId )
      {
         Game.showMessage( Res.msgNotOwnFarm );
         return;
      }
      Vector inventoryItems_2 = new Vector();
      for ( int i = 0; i < FarmScreen.inventory.size(); i++ )
      {
         int finalI = i;
         ItemStack invItem = ( ItemStack ) FarmScreen.inventory.elementAt( finalI );
         if ( Levels.findPlant( invItem.id ) != null )
         {
            inventoryItems_2.addElement( new SeedStockItem( "", i, invItem, finalI ) );
         }
      }
      for ( int i = 0; i < FarmScreen.bagItems.size(); i++ )
      {
         inventoryItems_2.addElement( new ToolStockItem( "", i, i ) );
      }
      InfoPanel.getInstance().clear();
      InfoPanel.getInstance().setTabs( new String[] { Res.tabWarehouse, Res.tabStock }, new Vector[] { buildWarehouseItems(), inventoryItems_2 }, null );
      for ( int i = 0; i < FarmScreen.warehouse.size(); i++ )
      {
         FarmScreen.warehouse.elementAt( i );
      }
   }

   /** Shows the two prices for buying the chosen quantity of an item. */
   public static void openInfo( int itemId, int v_1 ) {
      int s;
      // The first call without a quantity opens the quantity picker. The next call (v_1 3 or
      // quantity mode) asks for payment. v_1 0 is a plant, 2 a stock item, 4 a tool, and other
      // values cost 0. Example: unit prices 5 and 1 with quantity 4 offer 20 or 4.
      if ( v_1 == 3 || InfoPanel.isQuantityMode() )
      {
         s = InfoPanel.getQuantity();
         int x = 0;
         int y = 0;
         if ( v_1 == 0 )
         {
            Plant p = Levels.getPlant( itemId );
            x = p.prices[0];
            y = p.prices[1];
         }
         else
         {
            if ( v_1 == 2 )
            {
               x = Levels.findStockItem( itemId ).prices[0];
               y = Levels.findStockItem( itemId ).prices[1];
            }
            else
            {
               if ( v_1 == 4 )
               {
                  Drawer def = findDrawer( itemId );
                  if ( def != null )
                  {
                     x = def.price;
                     y = def.goldPrice;
                  }
               }
            }
         }
         Game.choosePayment( x * s, y * s, new FirstPricePurchase( itemId, s ), new SecondPricePurchase( itemId, s ), null );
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
      switch ( cmd )
      {
         case 0:
            onPlotTouched();
            return;

         case 1:
            if ( Game.tutorial != null && !Tutorial.active )
            {
               break;
            }
            Menu.get().showList( menuItems, 0 );
            return;
         case 2:
         {
            FarmScreen farm2 = this;
            Vector list = new Vector();
            Animal animal = findAnimal( ( ( Crop ) ObjectRegistry.selected ).id );
            Level animalLand = Levels.findLevel( animal.kindId );
            for ( int i = 0; i < bagItems.size(); i++ )
            {
               ItemStack lp = ( ItemStack ) bagItems.elementAt( i );
               Drawer img_2 = FarmScreen.findDrawer( lp.id );
               if ( img_2.target == animalLand.category && img_2.kind == 5 && ( animalLand.category == 4 || animalLand.category == 1 ) )
               {
                  // The shown amount subtracts food still in flight: particles[1] for category 4,
                  // particles[0] for category 1. These are the same sides addSeeds uses.
                  int amount = lp.count;
                  if ( animalLand.category == 4 )
                  {
                     amount -= particles[1].size();
                  }
                  else if ( animalLand.category == 1 )
                  {
                     amount -= particles[0].size();
                  }
                  String msg = img_2.name + "(" + amount + ")";
                  list.addElement( new DrawableItem( msg, new FeedAction( farm2, lp, animalLand ), img_2 ) );
               }
            }
            for ( int i2 = 0; i2 < bagItems.size(); i2++ )
            {
               ItemStack lp_2 = ( ItemStack ) bagItems.elementAt( i2 );
               Drawer img_3 = FarmScreen.findDrawer( lp_2.id );
               // A non-food item applies when it targets this category, targets 101, or targets
               // 100 on anything but category 4. Kind 4 also needs a sickness, and kind 6 needs
               // health below 100.
               if ( img_3.kind != 5 && img_3.target != 0 && ( img_3.target == animalLand.category || img_3.target == 101 || ( img_3.target == 100 && animalLand.category != 4 ) ) &&
                     ( img_3.kind != 4 || animal.sick[0] || animal.sick[1] ) && ( img_3.kind != 6 || animal.health < 100 ) )
               {
                  String msg = img_3.name + "(" + lp_2.count + ")";
                  list.addElement( new DrawableItem( msg, new UseItemAction( farm2, img_3, lp_2 ), img_3 ) );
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
            super.leftCommand = ( menuIdle );
            moving = ( false );
            Tile.locked = ( false );
            this.harvestMode = ( false );
            // Leaving selection mode clears every queued cell and selection mark.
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
            Vector vt = new Vector();
            vt.addElement( new MenuItem( Res.labelMainMenu, 20, 0 ) );
            MenuAction.buildSecondaryMenu( vt );
            Menu.get().showList( vt, 0 );
            return;
         }
         case 8:
            // treatIndex is reset so the next scan starts at the first animal.
            treating = false;
            super.rightCommand = null;
            super.centerCommand = null;
            super.leftCommand = ( menuIdle );
            this.treatIndex = 0;
            Tile.locked = ( false );
            return;
         case 9:
            this.treatIndex++;
            this.onListItem( 10, -1 );
            return;
         // The server is asked first, then the farm is reloaded with a full rebuild.
         case 51:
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
            // -1 as the plot argument makes finishAction clear this plot locally.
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
      if ( ObjectRegistry.mapId == 24 || ObjectRegistry.mapId == 53 )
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
         // Returns false whether or not the request is sent.
         Screen.get().useItem( farmId, plotIndex, itemId );
         return false;
      }
   }

   /** Shows all usable items (filtered by subType). */
   public static void openMenuFor( byte subType )
   {
      Vector list = new Vector();
      for ( int i = 0; i < FarmScreen.bagItems.size(); i++ )
      {
         ItemStack lp = ( ItemStack ) FarmScreen.bagItems.elementAt( i );
         Drawer img = FarmScreen.findDrawer( lp.id );
         if ( ( img.target == subType || img.target == 101 ) && img.kind == 5 )
         {
            String label = img.name + "(" + lp.count + ")";
            list.addElement( new DrawerItem( label, new FeedSelectAction( subType, lp ), img ) );
         }
      }
      Menu.get().show( list, Game.menuAnchor, ObjectRegistry.tileSize * MenuScreen.scale, ObjectRegistry.tileSize * MenuScreen.scale );
   }

   /** Sends a sell request for the selected animal to the server. */
   private static void sendSell( Animal animal )
   {
      Screen.get().sellAnimal( farmId, animal.id );
   }

   /** Sells the animals of the chosen slot that have products. */
   public static void onSellResult( int vt, int list, Vector indexes )
   {
      if ( Pooh.player.id != farmId )
      {
         return;
      }
      if ( list >= 0 && list < indexes.size() )
      {
         Cell sc = ( Cell ) indexes.elementAt( list );
         for ( int i = 0; i < FarmScreen.animals.size(); i++ )
         {
            Animal pld = ( Animal ) FarmScreen.animals.elementAt( i );
            Level land = Levels.findLevel( pld.kindId );
            // Every animal of the slot's kind with products has productCount reset. A sell request
            // goes out only when its category equals vt, and each one removes one -50 or -51
            // effect.
            if ( pld.productCount > 0 && sc.tag == pld.kindId )
            {
               pld.productCount = 0;
               if ( vt == 1 && land.category == vt )
               {
                  sendSell( pld );
                  removeEffect( -50 );
               }
               if ( vt == 2 && land.category == vt )
               {
                  sendSell( pld );
                  removeEffect( -51 );
               }
            }
         }
      }
   }

   /** Called when a warehouse or stash item was sold; refreshes the open panel. */
   public static void onItemSold( int amount, int coins, short itemId )
   {
      Pooh.player.currencies[0] = coins;
      InfoPanel.dirty = true;
      Game.showMessage( Res.msgSoldPrefix + amount + Res.msgSoldSuffix );
      // The whole stack is removed, from the warehouse when it holds the id, otherwise from the
      // stash.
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
         // On map 25 the shop reopens on tab 2, its warehouse tab.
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
      for ( int i = 0; i < ObjectRegistry.objects.size(); i++ )
      {
         Dialog sprite = ( Dialog ) ObjectRegistry.objects.elementAt( i );
         if ( ( ( Entity ) sprite ).category == 8 && sprite.typeId == type )
         {
            ObjectRegistry.objects.removeElement( sprite );
            return;
         }
      }
   }

   /** Opens the shop entry panel, with the upgrade tab when the farm level allows it. */
   public final void openSellMenu() {
      if ( farmId != Pooh.player.id )
      {
         return;
      }
      Vector list = new Vector();
      for ( int i = 0; i < Levels.shopEntries.size(); i++ )
      {
         ShopEntry lp = ( ShopEntry ) Levels.shopEntries.elementAt( i );
         list.addElement( new ShopEntryItem( Res.tabShop, new ShopEntryAction( lp ), lp, i ) );
      }
      Vector list2 = new Vector();
      if ( FarmScreen.farmLevel > 0 )
      {
         list2.addElement( null );
         list2.addElement( new UnlockItem( pendingRegrow == 0 ? Res.labelReady : Res.labelWaiting, this ) );
      }
      InfoPanel.getInstance().clear();
      InfoPanel.getInstance().wide = true;
      if ( FarmScreen.farmLevel > 0 )
      {
         Vector[] vectors = new Vector[2];
         vectors[0] = list;
         InfoPanel.getInstance().setTabs( new String[] { Res.tabShop, Res.tabUpgrades }, vectors, list2 );
         InfoPanel.getInstance().tabCommands[1] = new MenuItem( Res.labelUnlock, 2, this );
         InfoPanel.selectedTab = 1;
         InfoPanel.getInstance().layout();
         InfoPanel.getInstance().refresh();
         return;
      }
      InfoPanel.getInstance().setTabs( new String[] { Res.tabShop }, new Vector[] { list }, null );
   }

   /** Called when the server confirms the plot stats collection. */
   public static void onHarvested( short totalGoods, short totalAmount )
   {
      for ( int i = 0; i < FarmScreen.plotStats.offsetsX.length; i++ )
      {
         Game.floatIcon( 0, FarmScreen.plotStats.posX + FarmScreen.plotStats.offsetsX[i], FarmScreen.plotStats.posY - 45 + FarmScreen.plotStats.offsetsY[i], FarmScreen.plotStats.iconId );
      }
      Game.floatCoins( totalAmount, Pooh.player.posX, Pooh.player.posY - Pooh.player.height, 10 );
      FarmScreen.plotStats.pendingCount = ( 0 );
      // totalAmount is added to the stash under totalGoods and also floated as coins.
      ItemStack lp_2 = FarmScreen.findStashItem( totalGoods );
      if ( lp_2 != null )
      {
         lp_2.count += totalAmount;
      }
      else
      {
         lp_2 = new ItemStack();
         lp_2.id = ( totalGoods );
         lp_2.count = ( totalAmount );
         FarmScreen.stash.addElement( lp_2 );
      }
      Game.dismissPopup();
   }

   /** Finds a ItemStack in the stash by item ID. */
   public static ItemStack findStashItem( int itemId )
   {
      for ( int i = 0; i < FarmScreen.stash.size(); i++ )
      {
         ItemStack lp = ( ItemStack ) FarmScreen.stash.elementAt( i );
         if ( lp.id == itemId )
         {
            return lp;
         }
      }
      return null;
   }

   /** Finds a ItemStack in the warehouse by item ID. */
   public static ItemStack findWarehouseItem( int itemId )
   {
      for ( int i = 0; i < FarmScreen.warehouse.size(); i++ )
      {
         ItemStack lp = ( ItemStack ) FarmScreen.warehouse.elementAt( i );
         if ( lp.id == itemId )
         {
            return lp;
         }
      }
      return null;
   }

   /** Removes a sold animal and shows the money earned. */
   public static void onAnimalSold( int itemId, int coins )
   {
      Animal doro;
      if ( ( doro = FarmScreen.findAnimal( itemId ) ) != null )
      {
         // earned must be taken before currencies[0] is updated at the end.
         int earned = coins - Pooh.player.currencies[0];
         ObjectRegistry.selected = null;
         Image effectImg = IconStore.get( Levels.findLevel( doro.kindId ).stageImages[doro.growthStage] ).image;
         int frameWidth = effectImg.getWidth();
         int frameHeight = ( ( Entity ) doro ).height;
         // Cuts the animal's frame row out of its growth-stage image.
         Image frag = MathUtil.subImage( 0, doro.frameRow * frameHeight, frameWidth, frameHeight, effectImg );
         Game.floatImage( earned, doro.posX, doro.posY - 7, frag, -1 );
         FarmScreen.animals.removeElement( doro );
         ObjectRegistry.actors.removeElement( doro );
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
      PenAnimal.selected = -1;
      WanderAnimal.selected = -1;
      super.rightCommand = null;
      MapLoader.get().load( 25, 0 );
   }

   public static void showPlayerList()
   {
      PlayerList.get().show( true );
   }

   static void beginActionFor( FarmScreen farm, byte state, int plotIdx )
   {
      farm.beginAction( state, plotIdx );
   }

   /** Asks before clearing a plot with a living crop, otherwise starts clearing it. */
   static void confirmClearPlot( FarmScreen farm, Plot plot )
   {
      // A living crop needs confirmation, which comes back as command 53.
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
