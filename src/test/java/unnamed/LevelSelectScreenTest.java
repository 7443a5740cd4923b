package unnamed;

import static org.junit.Assert.*;

import java.io.EOFException;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

public class LevelSelectScreenTest {
   private Emu.Server server;

   @Before
   public void showGrid() throws Exception {
      server = Emu.program();
      // Popups, dialogs and the tutorial flag are static, so they are cleared here so that keys
      // and taps reach the grid.
      Game.popup = Game.dialog = null;
      Tutorial.active = false;
      LevelSelectScreen.getInstance().show();
      Game.canvas.step();
      // One step lays out and draws the grid. The drain means later awaits see only the messages
      // that each test's own actions send.
      server.drain();
   }

   private static int cellX(int cell) {
      // There are four cells to a row, each a quarter of the width wide, and x is the cell's
      // centre. With a width of 240, cell 5 gives 30 + 1 * 60 = 90.
      return Game.screenWidth / 8 + cell % 4 * (Game.screenWidth / 4);
   }

   private static int cellY(int cell) {
      // A row is the 40-pixel icon, the label's text height and a 5-pixel gap. With a textHeight
      // of 15, cell 4 lies 60 below cell 0.
      int cellHeight = 40 + MenuScreen.textHeight + 5;
      return Game.contentHeight / 2 - MenuScreen.textHeight + cell / 4 * cellHeight;
   }

   /** Enters the selected cell with the fire key and returns the level the table was opened with. */
   private static int fire() throws Exception {
      Emu.key(Canvas.KEY_NUM5);
      assertTrue(Emu.until(() -> Game.currentScreen == DiscardScreen.instance));
      return GameState.selectedLevel;
   }

   /** Keys 2/4/6/8 move the selection and stop at the row ends and the last icon. */
   @Test
   public void keysMoveSelectionWithinGrid() throws Exception {
      // Five steps right stop at cell 3, the end of the row, with no wrap. Down has no icon below
      // cell 3, so the selection stays there.
      for (int i = 0; i < 5; i++) {
         Emu.key(Canvas.KEY_NUM6);
      }
      Emu.key(Canvas.KEY_NUM8);
      assertEquals(3, fire());
      // The expected 2 holds only if show keeps cell 3 selected, down still cannot move from it,
      // and left then gives 2.
      LevelSelectScreen.getInstance().show();
      Emu.key(Canvas.KEY_NUM8);
      Emu.key(Canvas.KEY_NUM4);
      assertEquals(2, fire());
   }

   /** Presses on cell from, drags to cell to and releases there; the selection is then entered. */
   private static int drag(int from, int to) throws Exception {
      LevelSelectScreen.getInstance().show();
      Game.canvas.pointerPressed(cellX(from), cellY(from));
      Game.canvas.pointerDragged(cellX(to), cellY(to));
      // Frames pass between the drag and the release, so the touch does not count as a quick tap.
      // A tap would open the table, and the assertSame below rules that out.
      for (int i = 0; i < 6; i++) {
         Game.canvas.step();
      }
      Game.canvas.pointerReleased(cellX(to), cellY(to));
      for (int i = 0; i < 8; i++) {
         Game.canvas.step();
      }
      assertSame(LevelSelectScreen.instance, Game.currentScreen);
      return fire();
   }

   /** Press and drag, up or sideways, moves the selection to the cell under the pointer without entering it. */
   @Test
   public void pressAndDragMovesSelection() throws Exception {
      // The first drag goes up from the tutorial cell, the second goes sideways. In both, the
      // level entered equals the cell released on.
      assertEquals(0, drag(4, 0));
      assertEquals(1, drag(0, 1));
   }

   /** A quick tap on a game's name label, under its icon in the first row, opens the card table with that level. */
   @Test
   public void tapOnLabelOpensTable() throws Exception {
      // cellY is the icon's centre. Adding 20 reaches the icon's bottom, 5 crosses the gap, and
      // half the text height lands on the label's middle.
      Emu.tap(cellX(1), cellY(1) + 20 + 5 + MenuScreen.textHeight / 2);
      assertTrue(Emu.until(() -> Game.currentScreen == DiscardScreen.instance));
      // The level goes out as the first byte of message 46.
      assertEquals(1, server.await(46).readByte());
   }

   /** Cell 4 starts the tutorial, whose first step is the popup; the commands stay drawn. */
   @Test
   public void tutorialCellShowsFirstStep() throws Exception {
      Emu.tap(cellX(4), cellY(4));
      assertTrue(Emu.until(() -> Tutorial.active));
      assertSame(Tutorial.dialog, Game.popup);
      assertEquals(0, Tutorial.step);
      // The tutorial runs as a popup over the grid, which stays the current screen.
      assertSame(LevelSelectScreen.instance, Game.currentScreen);
   }

   /** Command 2 asks the server for the ranking, and the reply shows it in the panel. */
   @Test
   public void rankingCommandShowsServersList() throws Exception {
      Emu.key(-6);
      assertEquals(1, server.await(54).readByte());
      server.send(54, Emu.fields("Xếp hạng", (short) 2, "1. A 90", "2. B 80"));
      assertTrue(Emu.until(() -> Game.currentScreen == InfoPanel.getInstance()));
      assertEquals("Xếp hạng", InfoPanel.current);
      InfoPanel.getInstance().close();
      assertSame(LevelSelectScreen.instance, Game.currentScreen);
   }

   /** Command 1 sends -96, the link closes, and the game loop connects again and shows the grid. */
   @Test
   public void leaveCommandEndsSessionAndConnectsAgain() throws Exception {
      Emu.key(-7);
      // Message -96 has an empty body.
      assertEquals(0, server.await(-96).available());
      // One step lets the game loop close the link, so the server's next read hits end of stream.
      Game.canvas.step();
      try {
         server.await(-96);
         fail("the link stays open");
      } catch (EOFException e) {
      }
      server.accept();
      assertSame(LevelSelectScreen.instance, Game.currentScreen);
      assertTrue(Game.session.running);
   }

   /** The device's screen takes a new size, as the emulator's window resizing does. */
   private static void resize(int width, int height) {
      ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
      MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
   }

   /** A change of the screen's size lays the grid out again, once. */
   @Test
   public void sizeChangeRelaysOutOnce() throws Exception {
      int footer = Game.footerHeight;
      resize(240, 280);
      // The value 3 is a marker. A relayout sets it to 0, so a second step with no size change
      // leaving it at 3 shows that the layout ran only once.
      Config.getInstance().values[4] = 3;
      Game.canvas.step();
      assertEquals(280 - footer, Game.contentHeight);
      assertEquals(0, Config.getInstance().values[4]);
      Config.getInstance().values[4] = 3;
      Game.canvas.step();
      assertEquals(3, Config.getInstance().values[4]);
      // The footer height is read before any resize, so contentHeight must track the height minus
      // that same footer.
      resize(240, 320);
      Game.canvas.step();
      assertEquals(320 - footer, Game.contentHeight);
   }
}
