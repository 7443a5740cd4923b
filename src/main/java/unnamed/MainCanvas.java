package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The one canvas: runs the game loop and feeds its key and pointer events to Game.
 */
public final class MainCanvas extends Canvas implements Runnable {
   boolean running = true;

   MainCanvas() {
      setFullScreenMode(true);
      refresh();
   }

   /** Reads the screen size again and lays out what depends on it. */
   public final void refresh() {
      Game.screenWidth = getWidth();
      Game.screenHeight = getHeight();
      Game.centerX = Game.screenWidth / 2;
      Game.centerY = Game.screenHeight / 2;
      // Two layout classes: 0 below 320 pixels wide, 1 from 320 up (240 gives 0).
      Game.screenClass = Game.screenWidth < 320 ? 0 : 1;
      // Both flags follow pointer support; input mode 1 is touch, 0 is keys.
      Game.touchEnabled = Game.touchMode = hasPointerEvents();
      Game.inputMode = Game.touchEnabled ? 1 : 0;
      MenuScreen.textHeight = Game.font.size();
      MenuScreen.barTextHeight = Game.font.size();
      // The soft-key bar is one text row plus 6 pixels. With a font of 16 on a 320-high screen the
      // bar is 22 and the content is 298.
      BaseScreen.softkeyBarHeight = Game.font.size() + 6;
      Game.footerHeight = BaseScreen.softkeyBarHeight;
      Game.contentHeight = Game.screenHeight - Game.footerHeight;
      InfoPanel.width = Game.screenWidth;
   }

   public void run() {
      while (this.running) {
         long start = System.currentTimeMillis();
         step();
         repaint();
         serviceRepaints();
         // Aims at a 50 ms frame, about 20 a second. A frame that runs over still sleeps 5 ms, so
         // the reader thread and events get time.
         long rest = 50 - (System.currentTimeMillis() - start);
         try {
            Thread.sleep(rest > 5 ? rest : 5);
         } catch (InterruptedException e) {
         }
      }
   }

   /** One frame: messages from the server, then input and update of the screen or its popup. */
   final synchronized void step() {
      // Synchronized with paint, so a frame is never painted half-updated. Server messages come
      // first, so input acts on their state.
      Network.getInstance().poll();
      if (!Game.session.running && Network.getInstance().stream != null) {
         // The player left the session: its link closes, and the new-session path below connects again.
         Network.getInstance().disconnect();
      }
      BaseScreen screen = Game.currentScreen;
      if (screen == null) {
         // A new session: the level grid, and the link again if it was dropped. Its first farm
         // arrives as new, as screens 4 and 11 ask for one.
         FarmScreen.plots = null;
         if (Network.getInstance().stream == null) {
            Pooh.startSession();
         } else {
            LevelSelectScreen.getInstance().show();
         }
         screen = Game.currentScreen;
      }
      // Only one of dialog, popup or screen takes input in a frame, in that order of precedence.
      if (Game.dialog != null) {
         Game.dialog.handleInput();
      } else if (Game.popup != null) {
         Game.popup.handleInput();
      } else if (!waiting(screen)) {
         screen.handleInput();
      }
      // The screen stands still under a box or menu: a menu's choice acts on what it was opened for.
      if (!waiting(screen) && Game.dialog == null && Game.popup == null) {
         screen.update();
      }
      PendingAction.runNext();
      LevelSelectScreen.checkIntro();
      Game.endFrame();
   }

   /** The farm waits without plots (a farm asked for, or dropped by onBuyItem for a bought animal) until its 101. */
   private static boolean waiting(BaseScreen screen) {
      return screen == FarmScreen.instance && FarmScreen.plots == null;
   }

   protected final synchronized void paint(Graphics g) {
      Game.resetClip(g);
      g.setColor(0x2A1A08);
      g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
      if (Game.currentScreen != null) {
         Game.currentScreen.paint(g);
      }
      Game.paintOverlays(g);
   }

   private static int keyOf(Canvas canvas, int keyCode) {
      // Digits become 0-9, the soft keys -6 and -7 become 10 and 11, and game actions become
      // keypad digits. Anything else is -1.
      if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
         return keyCode - KEY_NUM0;
      }
      if (keyCode == -6) {
         return 10;
      }
      if (keyCode == -7) {
         return 11;
      }
      // getGameAction throws IllegalArgumentException for a code that is not a key, which falls
      // through to -1.
      try {
         switch (canvas.getGameAction(keyCode)) {
         case UP:
            return 2;
         case DOWN:
            return 8;
         case LEFT:
            return 4;
         case RIGHT:
            return 6;
         case FIRE:
            return 5;
         }
      } catch (IllegalArgumentException e) {
      }
      return -1;
   }

   /** A new screen size: the level grid lays itself out again (LevelSelectScreen.checkIntro). */
   protected final void sizeChanged(int width, int height) {
      // Only a flag: the layout work happens in the game loop, not on the event thread.
      Config.changed = true;
   }

   protected final void keyPressed(int keyCode) {
      Game.keyEvent(keyOf(this, keyCode), true);
   }

   protected final void keyReleased(int keyCode) {
      Game.keyEvent(keyOf(this, keyCode), false);
   }

   protected final void pointerPressed(int x, int y) {
      Game.pointerEvent(x, y, 0);
   }

   protected final void pointerDragged(int x, int y) {
      Game.pointerEvent(x, y, 1);
   }

   protected final void pointerReleased(int x, int y) {
      Game.pointerEvent(x, y, 2);
   }
}
