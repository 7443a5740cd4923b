/*
 * Holds the game's shared static state and the helpers that the canvas and screens call each
 * frame. The canvas feeds keyEvent and pointerEvent, screens read the latched keyStates and
 * pointer flags, and endFrame then clears those one-frame latches, so reads must come before
 * endFrame within a frame. Messages, questions and popups are built as Menu objects in dialog or
 * popup, and paintOverlays draws them over the screen together with the info line and the waiting
 * sign. Floating texts and images go into overlays through addFloat, and paintEffects ages them
 * and removes them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's shared state: screen size, fonts and skin, the key and pointer state that the
 * canvas feeds, the current screen, and the popups, messages and floating texts drawn over it.
 */
public final class Game {
   static MainCanvas canvas;
   static BaseScreen currentScreen;
   static Session session;
   static ObjectRegistry world = new ObjectRegistry();
   static Camera camera = Tile.get();
   static Input input = Input.getInstance();
   static Scroller scroller = new Scroller();
   static Skin skin = new Skin();
   static GameFont font = new GameFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
   static GameFont smallFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_SMALL);
   static GameFont largeFont = new GameFont(Font.STYLE_BOLD, Font.SIZE_LARGE);
   static GameFont titleFont = new GameFont(Font.STYLE_BOLD, Font.SIZE_MEDIUM);
   static Tutorial tutorial;
   static boolean tutorialOn;

   static int screenWidth;
   static int screenHeight;
   static int centerX;
   static int centerY;
   static int contentHeight;
   static int footerHeight;
   static int bottomMargin;
   static int screenClass;
   static int layoutMode;
   static int inputMode;
   static int zoom = 1;
   static Layer[] layers = new Layer[] { new Layer(), new Layer(), new Layer() };
   static int menuFlag;
   static int loadingState;
   static int frameCount;
   /**
    * Taken when the class is first loaded, so now() counts from then.
    */
   private static long startTime = System.currentTimeMillis();

   /**
    * Pressed-this-frame latches, indexed by key code 0 to 11; a press sets one and only resetKeys
    * clears it.
    */
   static boolean[] keyStates = new boolean[12];
   /**
    * The same array object as keyStates, so both names read and clear one set of latches.
    */
   static boolean[] keyTyped = keyStates;
   /**
    * Held state, true from a press until its release; endFrame keeps it across frames.
    */
   static boolean[] keyDown = new boolean[12];
   /**
    * True after the last input came from the pointer, false after a key press; key releases leave
    * it unchanged.
    */
   static boolean touchEnabled;
   static boolean touchMode;
   static int pointerX;
   static int pointerY;
   static int pressX;
   static int pressY;
   static int lastPointerX;
   static boolean pointerPressed;
   static boolean pointerReleased;
   static boolean pointerDragged;
   static boolean pressed;
   static boolean released;
   static boolean dragging;

   /** The open message box, and the open popup menu (or the tutorial's step). */
   static Menu dialog;
   static Menu popup;
   static Menu pendingDialog;
   static boolean bigMenu;
   static Cell menuAnchor;
   static MenuItem backItem = new MenuItem(Res.closeText, (Action) null);
   /**
    * closeItem and cancelCommand are the same MenuItem object as backItem, whose action is null.
    */
   static MenuItem closeItem = backItem;
   static MenuItem cancelCommand = backItem;
   static MenuStack menuStack = new MenuStack();
   static MenuStack currentMenu;
   static Vector pending = new Vector();
   /** Floating texts and images: each entry is {text or image, x, y, age}. */
   static Vector overlays = new Vector();
   private static String info;
   private static long infoTime;
   static boolean waiting;

   /** Seconds since the start. */
   public static int now() {
      // Integer division drops the fraction: 2999 ms after the start gives 2.
      return (int) ((System.currentTimeMillis() - startTime) / 1000);
   }

   // ---- keys and pointer -------------------------------------------------------------------

   static void keyEvent(int key, boolean down) {
      // Negative codes are ignored; any other code must stay below 12, the arrays' length.
      if (key < 0) {
         return;
      }
      // Only a press sets the latch, so a release shows up in keyDown alone.
      if (down) {
         keyStates[key] = true;
         touchEnabled = false;
      }
      keyDown[key] = down;
   }

   static void pointerEvent(int x, int y, int kind) {
      pointerX = x;
      pointerY = y;
      touchEnabled = true;
      // kind 0 is a press, 1 a drag, and any other value a release; a press also records the start
      // point that the drag methods measure from.
      if (kind == 0) {
         pressX = x;
         pressY = y;
         pointerPressed = pressed = dragging = true;
      } else if (kind == 1) {
         pointerDragged = true;
      } else {
         dragging = false;
         pointerReleased = released = true;
      }
   }

   /**
    * Gives the same result as isKeyPressed: true from a press until the next endFrame.
    */
   public static boolean keyPressed(int key) {
      return keyStates[key];
   }

   public static boolean isKeyPressed(int key) {
      return keyStates[key];
   }

   public static boolean isKeyDown(int key) {
      return keyDown[key];
   }

   /**
    * Positive when the pointer has moved right of the press point; a press at 40 with the pointer
    * at 55 gives 15.
    */
   public static int dragX() {
      return pointerX - pressX;
   }

   public static int dragY() {
      return pointerY - pressY;
   }

   /** The press's x minus the pointer's, as the level grid's scroll takes it. */
   public static int dragDeltaX() {
      return pressX - pointerX;
   }

   /**
    * Unlike dragDeltaX, this keeps the pointer-minus-press sign, so it equals dragY.
    */
   public static int dragDeltaY() {
      return pointerY - pressY;
   }

   public static boolean pointerIn(int x, int y, int width, int height) {
      return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
   }

   public static boolean isPressedIn(int x, int y, int width, int height) {
      // Tests the press point, not the current pointer, and only while the pressed latch is set,
      // that is, until endFrame.
      return pressed && pressX >= x && pressX < x + width && pressY >= y && pressY < y + height;
   }

   /** Ends a frame: the one-frame latches are cleared. */
   static void endFrame() {
      resetKeys();
      // dragging and keyDown are kept, since a drag or a held key lasts past one frame.
      pointerPressed = pointerReleased = pointerDragged = pressed = released = false;
      frameCount++;
   }

   public static void resetKeys() {
      for (int i = 0; i < keyStates.length; i++) {
         keyStates[i] = false;
      }
   }

   public static void resetInput() {
      resetKeys();
      for (int i = 0; i < keyDown.length; i++) {
         keyDown[i] = false;
      }
      // Unlike endFrame, this also drops the held keys and any ongoing drag.
      pointerPressed = pointerReleased = pointerDragged = pressed = released = dragging = false;
   }

   public static void resetClip(Graphics g) {
      // Undoing the current translation first puts the origin back at the screen's top-left, so
      // the clip covers the whole screen even after a screen has translated by its camera.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, screenWidth, screenHeight);
   }

   // ---- popups and messages ----------------------------------------------------------------

   public static void showMessage(String text) {
      // Replaces any open message box; dialog holds only one at a time.
      dialog = new Menu(null, text, null);
   }

   public static void showMessage(String text, Action onClose) {
      Vector items = new Vector();
      items.addElement(new MenuItem(Res.okText, onClose));
      dialog = new Menu(null, text, items);
   }

   /**
    * kind and farm are not read; the text is shown as a plain message.
    */
   public static void showAlert(String text, int kind, Farm farm) {
      showMessage(text);
   }

   public static void showInfo(String text) {
      info = text;
      infoTime = System.currentTimeMillis();
   }

   public static void showMenu(String title, Vector items) {
      // Replaces any open popup; showChoices does the same through this method.
      popup = new Menu(title, null, items);
   }

   public static void showChoices(String title, Vector items) {
      showMenu(title, items);
   }

   /** A yes/no question; yes runs the action. */
   public static void askYesNo(String text, Action yes) {
      Vector items = new Vector();
      items.addElement(new MenuItem(Res.yesText, yes));
      items.addElement(new MenuItem(Res.noText, (Action) null));
      dialog = new Menu(null, text, items);
   }

   public static void showConfirm(String text, Action yes) {
      askYesNo(text, yes);
   }

   /** A yes/no question; yes hands the command to the farm's buttons. */
   public static void confirm(String text, int command, FarmScreen farm) {
      Vector items = new Vector();
      // The yes entry carries the command and the farm instead of an Action; the no entry has a
      // null action.
      items.addElement(new MenuItem(Res.yesText, command, farm));
      items.addElement(new MenuItem(Res.noText, (Action) null));
      dialog = new Menu(null, text, items);
   }

   /** A question whose yes gives the command to the current screen. */
   public static void promptCommand(String text, int command, Object unused) {
      // unused is never read.
      Vector items = new Vector();
      items.addElement(new MenuItem(Res.yesText, command));
      items.addElement(new MenuItem(Res.noText, (Action) null));
      dialog = new Menu(null, text, items);
   }

   public static void promptDefault(String text, int command) {
      promptCommand(text, command, null);
   }

   /** Offers the two prices of a purchase; each choice runs its purchase. */
   public static void choosePayment(int firstPrice, int secondPrice, Action first, Action second, Object unused) {
      Vector items = new Vector();
      // With prices 50 and 2 the entries read "50 " plus the first currency's name and "2 " plus
      // the second's.
      items.addElement(new MenuItem(firstPrice + " " + Res.firstCurrency, first));
      items.addElement(new MenuItem(secondPrice + " " + Res.secondCurrency, second));
      // The third entry is the shared backItem, whose action is null.
      items.addElement(backItem);
      showMenu(Res.paymentTitle, items);
   }

   public static void hideMenu() {
      popup = null;
   }

   public static void dismissPopup() {
      popup = null;
   }

   public static void hideDialog() {
      dialog = null;
   }

   public static void closeWaiting() {
      waiting = false;
   }

   /** Clears what a session left behind: popups, menus, queued actions, floats and input. */
   public static void reset() {
      // Only the popup is dropped here; an open message box in dialog stays.
      dismissPopup();
      pendingDialog = null;
      waiting = false;
      info = null;
      pending.removeAllElements();
      overlays.removeAllElements();
      menuStack = new MenuStack();
      currentMenu = null;
      resetInput();
   }

   public static void refreshView() {
      if (canvas != null) {
         canvas.repaint();
      }
   }

   // ---- floating texts -----------------------------------------------------------------------

   private static void addFloat(Object shown, int x, int y) {
      // The age starts at 0, and paintEffects raises it by one on each paint.
      overlays.addElement(new Object[] { shown, new int[] { x, y, 0 } });
   }

   public static void floatText(String text, int x, int y, int color, int direction) {
      // color and direction are not read; every float text is painted in the same yellow.
      addFloat(text, x, y);
   }

   public static void addFlyText(String text, short x, int y, int color, int direction) {
      addFloat(text, x, y);
   }

   public static void floatIcon(int amount, int x, int y, int iconId) {
      // A positive amount floats as text such as "+3"; zero or less floats the icon's image
      // instead.
      addFloat(amount > 0 ? "+" + amount : Painter.getIcon((short) iconId).image, x, y);
   }

   public static void floatImage(int amount, int x, int y, Image image, int direction) {
      addFloat(image, x, y);
      if (amount > 0) {
         // The count sits above the image by the image's height plus the small font's size: a 30
         // px image and a 12 px font put it 42 px higher.
         addFloat("+" + amount, x, y - image.getHeight() - smallFont.size());
      }
   }

   public static void addFlyImage(int amount, short x, int y, Image image, int direction) {
      floatImage(amount, x, y, image, direction);
   }

   public static void floatCoins(short amount, int x, int y, int direction) {
      addFloat("+" + amount + " " + Res.firstCurrency, x, y);
   }

   /** Paints the floating texts and images; each rises for a second, then goes. */
   public static void paintEffects(Graphics g) {
      // Walking from the end lets removeElementAt drop an entry without skipping the next one.
      for (int i = overlays.size() - 1; i >= 0; i--) {
         Object[] entry = (Object[]) overlays.elementAt(i);
         int[] at = (int[]) entry[1];
         // Ages 1 to 20 are drawn, rising 2 px per paint up to 40 px above the start; the 21st
         // paint removes the entry.
         if (++at[2] > 20) {
            overlays.removeElementAt(i);
         } else if (entry[0] instanceof Image) {
            g.drawImage((Image) entry[0], at[0], at[1] - at[2] * 2, Graphics.HCENTER | Graphics.BOTTOM);
         } else if (entry[0] != null) {
            g.setColor(0xFFFF00);
            smallFont.drawString(g, entry[0].toString(), at[0], at[1] - at[2] * 2, 2);
         }
      }
   }

   /** Paints the popups, the info line and the waiting sign over the screen. */
   static void paintOverlays(Graphics g) {
      resetClip(g);
      // The buff display is drawn first, so the popup and the message box cover it.
      GameState.paintBuff(g);
      if (popup != null) {
         popup.paint(g);
      }
      // The message box is painted after the popup, so it lies on top.
      if (dialog != null) {
         dialog.paint(g);
      }
      // The info line stays up for 2.5 s after showInfo; a later showInfo replaces the text and
      // restarts the timer.
      if (info != null && System.currentTimeMillis() - infoTime < 2500) {
         g.setColor(0x202020);
         g.fillRect(0, 0, screenWidth, smallFont.size() + 4);
         g.setColor(0xFFFFFF);
         smallFont.drawString(g, info, centerX, 2, 2);
      }
      if (waiting) {
         g.setColor(0xFFFFFF);
         font.drawString(g, "...", centerX, centerY, 2);
      }
   }

   // ---- text formats -------------------------------------------------------------------------

   /** A range such as "10 - 20"; with single, only the first value. */
   public static String formatValue(String low, String high, boolean single) {
      return single ? low : low + " - " + high;
   }

   public static String formatAmount(String amount) {
      // Null becomes "0"; any other string is returned unchanged.
      return amount == null ? "0" : amount;
   }
}
