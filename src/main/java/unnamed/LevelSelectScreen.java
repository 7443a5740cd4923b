/*
 * Shows a grid of level icons that can be browsed with direction keys or by touch, with horizontal
 * drag scrolling, fling momentum and eased settling. show() loads the shared images once, then
 * works out the grid geometry and footer layout. Each frame update() advances the fling, easing
 * and bounce, while handleInput() turns keys and pointer drags into a selection and a scroll
 * target. drawLevels() paints the grid shifted left by scrollPos. onCommand(0) opens screen 3 for
 * entries 0 to 3 or starts the tutorial for entry 4. The scroll state is static, so it is shared
 * through the getInstance() singleton.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectScreen extends BaseScreen
  {
    public static LevelSelectScreen instance;
    private MenuItem backButton;
    private int selected = 0;
    private int originX;
    private int originY;
    private int cellWidth, cellHeight;
    private int columns;
    private int iconSize;
    private static Sprite levelImage;
    private static int scrollTarget;
    /**
     * Current horizontal offset subtracted when drawing; scrollTarget is the offset the easing in
     * update() moves it towards.
     */
    private static int scrollPos;
    /**
     * Holds the sixteenths of a pixel left over between easing steps, always 0 to 15 after each
     * step.
     */
    private static int scrollVelocity;
    private static int scrollDelta;
    /**
     * Width by which the grid overhangs the screen, clamped to 0 when it fits.
     */
    private static int maxScroll;
    public static boolean needsRefresh = true;
    /**
     * While true on touch devices, the selection frame is hidden.
     */
    private static boolean interacting;
    private static Image selectImage;
    public static int mode = 0;
    /**
     * These timings count handleInput() calls, because time goes up by one on each call.
     */
    private float dragStartX = 0, flingSpeed, dragLastX, delayFrames, time, dragStartTime, dragLastTime;
    private boolean dragActive = false;
    private int prevPointerX;
    private int bounceStep = 2;
    private int bounceVelocity = 0;
    /**
     * The bounce runs only while bounceVelocity is not negative; see update().
     */
    private int bounceOffset = -40;
    private int bounceDir = 1;
    
    /**
     * Clearing levelImage makes the next show() load all three images again. Logo.image, however,
     * is only loaded when it is null.
     */
    public static void clearImages()
      {
        levelImage = null;
        selectImage = null;
        Logo.image = null;
      }
      
    public static LevelSelectScreen getInstance()
      {
        if (instance == null)
          instance = new LevelSelectScreen();
        return instance;
      }
      
    public final void show()
      {
        displayMode = 2;
        Game.dialog = null;
        Game.resetInput();
        // The images are loaded only when levelImage is null, which happens on the first show or
        // after clearImages().
        if (levelImage == null)
          {
            ImageLoader.begin(Res.loadingIcon);
            Sprite.preload("up", 13 * MenuScreen.scale, 11 * MenuScreen.scale);
            ImageLoader.end();
            try
              {
                // Frame size is 70 pixels per scale unit, or a fixed 40 on screenClass 0. For
                // example, scale 2 gives 140-pixel frames.
                int size = 70 * MenuScreen.scale;
                if (Game.screenClass == 0)
                  size = 40;
                levelImage = new Sprite(Image.createImage(Res.basePath() + "/on/iconGame0.on"), size, size);
                selectImage = Image.createImage(Res.basePath() + "/on/select.on");
                if (Logo.image == null)
                  Logo.image = Image.createImage(Res.basePath() + "/on/logo.on");
              }
            catch (IOException e)
              {
                // missing images are left unset
              }
          }
        super.show();

        // The grid's first row is centred one text line above the middle of the content area.
        originY = Game.contentHeight / 2 - MenuScreen.textHeight;
        this.columns = 4;
        this.iconSize = 70 * MenuScreen.scale;
        if (Game.screenClass == 0)
          this.iconSize = 40;
        // Four columns share the screen width, capped at 100 per scale unit. For example, a
        // 240-pixel screen gives 60-pixel cells.
        this.cellWidth = Game.screenWidth / this.columns;
        if (this.cellWidth > 100 * MenuScreen.scale)
          this.cellWidth = 100 * MenuScreen.scale;
        this.cellHeight = levelImage.frameHeight + MenuScreen.textHeight + 5 * MenuScreen.scale;
        // originX is the centre of the first cell once the grid is centred. With 240 pixels and
        // 60-pixel cells this is (240 - 240) / 2 + 30 = 30.
        this.originX = (Game.screenWidth - this.columns * this.cellWidth) / 2 + this.cellWidth / 2;
        maxScroll = (this.columns * this.cellWidth) - Game.screenWidth;
        if (maxScroll < 0)
          maxScroll = 0;

        layoutItems();

        // Raises menuFlag from 0 to 1 and leaves any other value unchanged.
        if (Game.menuFlag == 0)
          Game.menuFlag = 1;
        interacting = true;
        needsRefresh = true;
      }
    
    /**
     * The footer is the soft-key bar, or one bar text line plus 5 pixels on screenClass 0. Content
     * height is the canvas height minus the footer, and the first three layers are sized to the
     * screen height minus the footer.
     */
    private static void layoutItems()
      {
        Game.footerHeight = BaseScreen.softkeyBarHeight;
        if (Game.screenClass == 0)
          Game.footerHeight = MenuScreen.barTextHeight + 5;
          
        Game.contentHeight = ((Displayable) Game.canvas).getHeight() - Game.footerHeight;
        for (int i = 0; i < 3; i++)
          Game.layers[i].height = Game.screenHeight - Game.footerHeight;
      }
      
    /**
     * The keys match the constructor's command args: 1 is the shop/back command, 2 the left
     * command, 3 the centre command and 0 the selection.
     */
    public final void onCommand(int key, int screenId)
      {
        switch (key)
            {
            case 1:
              {
                mode = 1;
                Game.session.running = false;
                ScreenController controller = ScreenManager.getInstance();
                // The byte is sent before commit(), so the commit carries it.
                controller.send((byte) -96);
                controller.commit();
                Game.resetKeys();
                break;
              }
            case 2:
                ScreenManager.getInstance().openTab(1);
                Game.resetKeys();
                break;
            case 3:
                armScroll();
                break;
            case 0:
                // Only selections 0 to 4 act; any other value is ignored.
                switch (this.selected)
                    {
                    case 0:
                    case 1:
                    case 2:
                    case 3:

                        enter(this.selected);
                        break;
                    case 4:
                        Tutorial.getInstance().start();
                        break;
                    }
                break;
            }
      }
    
    /**
     * The centre command exists only on screenClass 0.
     */
    public LevelSelectScreen()
      {
        this.backButton = new MenuItem(Res.backText, 0);
        rightCommand = new MenuItem(Res.shopText, 1);
        super.leftCommand = new MenuItem("Xếp hạng", 2);
        if (Game.screenClass == 0)
            centerCommand = new MenuItem(Res.backText, 3);
      }
      
    private void enter(int levelIndex)
      {
        Game.resetKeys();
        // The index is stored before screen 3 opens, so it is in place when that screen starts.
        GameState.selectedLevel = (byte) levelIndex;
        ScreenManager.getInstance().open(3);
      }
      
    /**
     * Takes the same path as the shop/back command, key 1.
     */
    public final void goBack()
      {
        this.onCommand(1, -1);
      }

    /**
     * Shows the selection again and triggers the back button item, whose arg is 0.
     */
    private void armScroll()
      {
        interacting = true;
        this.backButton.trigger();
      }
      
    public final void update()
      {
        if (this.delayFrames > 0.0F)
          {
            this.delayFrames -= 1.0F;
            // Arms only when the countdown lands exactly on zero and the info panel is not the
            // current screen.
            if (this.delayFrames == 0 && Game.currentScreen != InfoPanel.instance)
              armScroll();
          }
        if (this.flingSpeed != 0.0F)
        {
          // damp the fling harder while outside the scroll range
          if (scrollPos < 0 || scrollPos > maxScroll)
            {
              // Outside the range, speed is capped at ±500 and loses a fifth each frame. It is
              // dropped once |speed / 10| is 10 or less, that is, below 110.
              if (this.flingSpeed > 500.0F)
                  this.flingSpeed = 500.0F;
              else if (this.flingSpeed < -500.0F)
                  this.flingSpeed = -500.0F;
                  
              this.flingSpeed -= this.flingSpeed / 5.0F;
              if (MathUtil.abs((int) (this.flingSpeed / 10.0F)) <= 10)
                  this.flingSpeed = 0.0F;
            }
            // Inside the range, for example, speed 300 moves the grid 20 pixels and leaves 285.
            scrollPos += (int)(this.flingSpeed / 15.0F);
            scrollTarget = scrollPos;
            this.flingSpeed -= this.flingSpeed / 20.0F;
        }
        else if (scrollPos < 0)
          scrollTarget = 0;
        else if (scrollPos > maxScroll)
          scrollTarget = maxScroll;
          
        // ease towards the target in 1/16 steps, keeping the remainder
        if (scrollPos != scrollTarget)
          {
            // Each step moves a quarter of the remaining distance and keeps the remainder. For
            // example, from 0 towards 100: 400 >> 4 = 25. Next, 75 remaining gives 300, which
            // moves 18 and keeps 12. Masking with 15 fits the flooring shift for negative values
            // too.
            scrollDelta = (scrollTarget - scrollPos) << 2;
            scrollVelocity += scrollDelta;
            scrollPos += scrollVelocity >> 4;
            scrollVelocity &= 15;
          }
          
        // Starting from offset -40, velocity 0, step 2, the offset climbs -38, -34, ... -10, then
        // overshoots to 2. The direction flips and the velocity drops by 4, so the offset swings
        // back to -28, then rises again. The bounce stops once the velocity goes negative.
        if (this.bounceVelocity >= 0)
          {
            this.bounceOffset += this.bounceDir * this.bounceVelocity;
            this.bounceVelocity += this.bounceDir * this.bounceStep;
            if (this.bounceVelocity <= 0)
                this.bounceDir = -this.bounceDir;
                
            if (this.bounceOffset > 0)
              {
                this.bounceDir = -this.bounceDir;
                this.bounceVelocity -= 2 * this.bounceStep;
              }
          }
      }
    
    public final void handleInput()
      {
        this.time += 1.0F;
        int levelX, levelY, i;
        
        // Key 4 moves back within the row, key 6 moves forward within the row and below
        // frameCount, and keys 2 and 8 move a whole row when the target exists.
        if (Game.isKeyPressed(4))
          {
            if (this.selected % this.columns >= 1)
                this.selected--;
          }
        else if (Game.isKeyPressed(6))
          {
            if (this.selected < levelImage.frameCount - 1 && this.selected % this.columns < this.columns - 1)
                this.selected++;
          }
        else if (Game.isKeyPressed(2))
          {
            if (this.selected / this.columns >= 1)
                this.selected -= this.columns;
          }
        else if (Game.isKeyPressed(8) && this.selected / this.columns < (levelImage.frameCount) / this.columns && this.selected + this.columns < (levelImage.frameCount))
            this.selected += this.columns;
            
        // A press inside any cell (the icon square plus its label and 10 pixels) starts a drag. It
        // records the start time and scroll, cancels any fling and consumes the press.
        if (Game.pressed)
          for (i = 0; i < Res.levelNames.length; i++)
            {
              levelX = this.originX + i % this.columns * this.cellWidth;
              levelY = this.originY + i / this.columns * this.cellHeight;
              if (Game.isPressedIn(levelX - this.iconSize / 2, levelY - this.iconSize / 2, this.iconSize, this.iconSize + MenuScreen.textHeight + 10))
                {
                  this.prevPointerX = Game.pressX;
                  this.dragStartTime = this.time;
                  this.dragStartX = scrollPos;
                  this.flingSpeed = 0.0F;
                  Game.pressed = false;
                  this.dragActive = true;
                  break;
                }
            }
            
        if (this.dragActive)
          {
            float dragElapsed = this.time - this.dragStartTime;
            // Pointer movement since the previous call, positive when the pointer moves left.
            int dragDelta = this.prevPointerX - Game.pointerX;
            this.prevPointerX = Game.pointerX;
            if (Game.dragging)
              {
                // Samples the pointer every second call; release uses the sample to size the
                // fling.
                if (this.time % 2.0F == 0.0F)
                  {
                    this.dragLastX = Game.pointerX;
                    this.dragLastTime = this.time;
                  }
                this.flingSpeed = 0.0F;
                // Strictly inside the range the grid follows the finger one to one. At or beyond
                // an edge it moves only half of dragDeltaX(), which gives resistance.
                if (scrollTarget > 0 && scrollTarget < maxScroll)
                  {
                    scrollTarget = (int)(this.dragStartX + dragDelta);
                    this.dragStartX = scrollTarget;
                  }
                else
                    scrollTarget = (int)(this.dragStartX + Game.dragDeltaX() / 2);
                scrollPos = scrollTarget;
                if (dragElapsed < 20.0F)
                {
                    // For the first 20 calls the pointer picks a cell. For example, scrollTarget
                    // 0, originX 30, width 60 and pointerX 100 give column (100 - 0) / 60 = 1. The
                    // result is clamped to the level list.
                    levelX = (scrollTarget + Game.pointerX - (this.originX - this.cellWidth / 2)) / this.cellWidth;
                    levelY = (Game.pointerY - (this.originY - this.iconSize / 2)) / this.cellHeight;
                    this.selected = levelY * this.columns + levelX;
                    if (this.selected < 0)
                        this.selected = 0;
                    if (this.selected >= Res.levelNames.length)
                        this.selected = Res.levelNames.length - 1;
                }
                // Movement under 10 pixels per scale unit on both axes counts as a tap. Holding
                // such a tap for 4 to 7 calls shows the selection, while a larger move hides it.
                if (MathUtil.abs(Game.dragDeltaY()) < 10 * MenuScreen.scale && MathUtil.abs(Game.dragDeltaX()) < 10 * MenuScreen.scale)
                  {
                    if (dragElapsed > 3.0F && dragElapsed < 8.0F)
                        interacting = false;
                  }
                else
                    interacting = true;
              }
            if (Game.released)
              {
                float dragDistance = this.dragLastX - Game.pointerX;
                int dragTimeDelta = (int)(this.time - this.dragLastTime);
                // A fling needs more than 40 pixels since the last sample, within 20 calls, and
                // the target strictly inside the range. For example, 60 pixels over 2 calls gives
                // speed 300.
                if (MathUtil.abs((int)dragDistance) > 40 && dragTimeDelta < 20 && scrollTarget > 0 && scrollTarget < maxScroll)
                    this.flingSpeed = (dragDistance / dragTimeDelta) * 10.0F;
                this.dragLastTime = -1.0F;
                if (MathUtil.abs(Game.dragDeltaY()) < 10 * MenuScreen.scale && MathUtil.abs(Game.dragDeltaX()) < 10 * MenuScreen.scale)
                  {
                    // A quick tap of at most 4 calls arms after 5 frames through delayFrames. A
                    // longer tap arms at once, but only if the selection is showing.
                    if (dragElapsed <= 4.0F)
                      {
                        this.delayFrames = 5.0F;
                        interacting = false;
                      }
                    else if (!interacting)
                        armScroll();
                  }
                this.dragActive = false;
                Game.released = false;
              }
          }
        // Screens other than class 0 link the skin's buttons and skip the base input handling.
        if (Game.screenClass != 0)
          {
            Game.skin.linkButtons(super.leftCommand, centerCommand, rightCommand);
            return;
          }
        super.handleInput();
        return;
      }
      
    public final void drawLevels(Graphics graphics)
      {
        int cellX, cellY, index;
        Game.skin.drawHeader(graphics);
        if (Game.layoutMode != 2)
            Game.skin.drawLogo(graphics, Logo.image, (this.originY - levelImage.frameHeight / 2) / 2);
        graphics.translate(this.originX, this.originY);
        // After these translations, each cell's (0, 0) is the centre of the first cell, shifted by
        // the scroll.
        graphics.translate(-scrollPos, 0);
        for (index = 0; index < Res.levelNames.length; index++)
          {
            cellX = index % this.columns * this.cellWidth;
            cellY = index / this.columns * this.cellHeight;
            levelImage.drawFrame(index, cellX, cellY, 0, 3, graphics);
            Game.font.drawString(graphics, Res.levelNames[index], cellX, cellY + levelImage.frameHeight / 2 + 5, Graphics.VCENTER);
            // The selection frame is drawn always without touch; with touch, only while not
            // interacting.
            if (this.selected == index && (!Game.touchEnabled || !interacting))
                graphics.drawImage(selectImage, cellX, cellY, Graphics.VCENTER | Graphics.HCENTER);
          }
      }
      
    public final void paint(Graphics graphics)
      {
        Game.resetClip(graphics);
        this.drawLevels(graphics);
        paintWithOverlay(graphics, super.leftCommand, centerCommand, rightCommand);
        Game.resetClip(graphics);
      }
      
    public static void paintWithOverlay(Graphics graphics, MenuItem left, MenuItem center, MenuItem right)
      {
        Game.resetClip(graphics);
        Game.skin.drawWoodenbg(graphics);
        // Commands are drawn only when no dialog is open and no popup is open other than the
        // tutorial's.
        if (Game.dialog == null && (Game.popup == null || Game.popup == Tutorial.dialog))
            Game.skin.drawCommands(graphics, left, center, right);
      }
      
    public static void checkIntro()
      {
        // Runs only when both flags are set. It clears Config.changed and zeroes config value 4
        // before refreshing the canvas and redoing the footer layout.
        if (needsRefresh && Config.changed)
          {
            Config.changed = false;
            Config.getInstance().values[4] = 0;
            Game.canvas.refresh();
            layoutItems();
          }
      }
  }
