package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class LevelSelectScreenTest {
   private Emu.Server server;

   @Before
   public void showGrid() throws Exception {
      server = Emu.program();
      Game.popup = Game.dialog = null;
      Tutorial.active = false;
      LevelSelectScreen.getInstance().show();
      Game.canvas.step();
      server.drain();
   }

   private static int cellX(int cell) {
      return Game.screenWidth / 8 + cell % 4 * (Game.screenWidth / 4);
   }

   private static int cellY(int cell) {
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
      for (int i = 0; i < 5; i++) {
         Emu.key(Canvas.KEY_NUM6);
      }
      Emu.key(Canvas.KEY_NUM8);
      assertEquals(3, fire());
      LevelSelectScreen.getInstance().show();
      Emu.key(Canvas.KEY_NUM8);
      Emu.key(Canvas.KEY_NUM4);
      assertEquals(2, fire());
   }

   /** Press and drag moves the selection to the cell under the pointer without entering it. */
   @Test
   public void pressAndDragMovesSelection() throws Exception {
      Game.canvas.pointerPressed(cellX(4), cellY(4));
      Game.canvas.pointerDragged(cellX(0), cellY(0));
      for (int i = 0; i < 6; i++) {
         Game.canvas.step();
      }
      Game.canvas.pointerReleased(cellX(0), cellY(0));
      for (int i = 0; i < 8; i++) {
         Game.canvas.step();
      }
      assertSame(LevelSelectScreen.instance, Game.currentScreen);
      assertEquals(0, fire());
   }

   /** A quick tap on a game cell opens the card table with that cell as the level. */
   @Test
   public void tapOnCellOpensTable() throws Exception {
      Emu.tap(cellX(3), cellY(3));
      assertTrue(Emu.until(() -> Game.currentScreen == DiscardScreen.instance));
      assertEquals(3, server.await(46).readByte());
   }

   /** Cell 4 starts the tutorial, whose first step is the popup; the commands stay drawn. */
   @Test
   public void tutorialCellShowsFirstStep() throws Exception {
      Emu.tap(cellX(4), cellY(4));
      assertTrue(Emu.until(() -> Tutorial.active));
      assertSame(Tutorial.dialog, Game.popup);
      assertEquals(0, Tutorial.step);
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

   /** Command 1 ends the session and sends -96 to the server. */
   @Test
   public void leaveCommandEndsSessionAndSendsLeave() throws Exception {
      Game.session.running = true;
      Emu.key(-7);
      DataInputStream leave = server.await(-96);
      assertEquals(0, leave.available());
      assertFalse(Game.session.running);
      assertEquals(1, LevelSelectScreen.mode);
   }

   /** L6: a settings change refreshes the canvas and lays the grid out again, once. */
   @Test
   public void settingsChangeRelaysOutOnce() throws Exception {
      Config.getInstance().values[4] = 3;
      Game.contentHeight = 0;
      Config.changed = true;
      Game.canvas.step();
      assertFalse(Config.changed);
      assertEquals(0, Config.getInstance().values[4]);
      assertEquals(Game.screenHeight - Game.footerHeight, Game.contentHeight);
      Config.getInstance().values[4] = 3;
      Game.canvas.step();
      assertEquals(3, Config.getInstance().values[4]);
   }
}
