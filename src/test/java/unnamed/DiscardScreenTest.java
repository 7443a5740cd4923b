/*
 * Drives the card table screen against the test server from Emu. deliver encodes fields into a
 * framed server message, waits for the client's network inbox to fill and runs one frame; frames
 * polls the network and runs the current DiscardScreen's input and update. get and call reach
 * private fields and methods by reflection. Every test shares one running program and one
 * connection, and most begin with deal, which seats four players and deals a fresh hand.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Tests run in name order because they share the program's static state and the single server
 * connection.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DiscardScreenTest {
   static Emu.Server server;
   /**
    * The network object's private queue of received messages; deliver watches it to know a message
    * has arrived before running a frame.
    */
   static Vector inbox;
   static DiscardScreen t;

   @BeforeClass
   public static void start() throws Exception {
      server = Emu.program();
      // The local player's id; deal's join message seats id 1 as "Me", which becomes the first
      // entry of players.
      Pooh.player.id = 1;
      inbox = (Vector) get(Network.getInstance(), "inbox");
   }

   /**
    * Looks the field up from the object's class through its superclasses; a Class argument reads a
    * static field. A name found nowhere ends in a NullPointerException once the walk passes
    * Object.
    */
   static Object get(Object o, String name) throws Exception {
      Class c = o instanceof Class ? (Class) o : o.getClass();
      for (; ; c = c.getSuperclass()) {
         try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o instanceof Class ? null : o);
         } catch (NoSuchFieldException e) {
         }
      }
   }

   /**
    * Narrows each int to a byte, so -1 is sent as 0xFF and marks an empty place in card arrays.
    */
   static byte[] b(int... v) {
      byte[] r = new byte[v.length];
      for (int i = 0; i < v.length; i++) {
         r[i] = (byte) v[i];
      }
      return r;
   }

   /** The server sends a message; one frame of the game loop takes it. */
   static void deliver(int type, Object... fields) throws Exception {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      // The boxed type picks the encoding: Integer 4 bytes, Byte and Boolean 1, String writeUTF
      // with its 2-byte length, anything else a raw byte[]; so the (byte) casts in callers matter.
      for (Object f : fields) {
         if (f instanceof Integer) {
            out.writeInt((Integer) f);
         } else if (f instanceof Byte) {
            out.writeByte((Byte) f);
         } else if (f instanceof Boolean) {
            out.writeBoolean((Boolean) f);
         } else if (f instanceof String) {
            out.writeUTF((String) f);
         } else {
            out.write((byte[]) f);
         }
      }
      server.send(type, bytes.toByteArray());
      // Waits up to about 2000 ms for the network thread to queue the message, so the frame's poll
      // sees it; on timeout the frame runs anyway.
      for (int i = 0; i < 2000 && inbox.isEmpty(); i++) {
         Thread.sleep(1);
      }
      frames(1);
   }

   static void frames(int n) {
      for (int i = 0; i < n; i++) {
         // Polling comes first so a delivered message reaches the screen within the same frame.
         Network.getInstance().poll();
         // Re-read each frame, since a message can create or replace the table screen; with none,
         // only the network and the frame's end run.
         t = DiscardScreen.instance;
         if (t != null) {
            t.handleInput();
            t.update();
         }
         Game.endFrame();
      }
   }

   static void key(int k) {
      keys(k, 1);
   }

   static void keys(int k, int times) {
      for (int i = 0; i < times; i++) {
         // The key state is set before the frame that reads it, one frame per press.
         Game.keyStates[k] = true;
         frames(1);
      }
   }

   static void deal(int turn, int... codes) throws Exception {
      // Message 20 seats players 1 to 4; message 21 deals the codes with a 30 turn time and the
      // turn at the given player id, so deal(1, ...) gives the local player the turn. The 20
      // frames let the table settle.
      deliver(20, (byte) 0, (byte) 4, 7, 100, 1, "Me", 5, false, 2, "B", 0, false, 3, "C", 0, true, 4, "D", 0, false);
      deliver(21, (byte) 30, turn, 2, b(codes));
      frames(20);
   }

   static Tile[] hand() throws Exception {
      return (Tile[]) get(t, "handTiles");
   }

   /** Paints the table as the canvas does. */
   static Image paint() {
      // A new image each call, so every pixel read repaints the whole table.
      Image img = Image.createImage(240, 320);
      t.paint(img.getGraphics());
      return img;
   }

   /** The colour at x, y of the painted table. */
   static int pixel(int x, int y) {
      int[] px = new int[1];
      paint().getRGB(px, 0, 1, x, y, 1, 1);
      // The mask drops alpha so asserts compare plain RGB such as white 0xffffff.
      return px[0] & 0xffffff;
   }

   static Object call(String name, Object... args) throws Exception {
      // Takes the first declared method with that name, without checking parameter types, and
      // invokes it on t.
      for (Method m : DiscardScreen.class.getDeclaredMethods()) {
         if (m.getName().equals(name)) {
            m.setAccessible(true);
            return m.invoke(t, args);
         }
      }
      throw new NoSuchMethodException(name);
   }

   static boolean rule(String name, int... codes) throws Exception {
      // The cast passes the codes array as the single argument of a method taking int[].
      return (Boolean) call(name, (Object) codes);
   }

   /** Puts codes into the hand (groups alongside, 0 when missing), nothing selected. */
   static void setHand(int[] codes, int... groups) throws Exception {
      Tile[] h = hand();
      int[] locks = (int[]) get(t, "slotLocked");
      for (int i = 0; i < 10; i++) {
         // -1 marks an empty slot; for example setHand({0, 4, 8}, 4, 4, 4) leaves slots 3 to 9
         // empty and in group 0.
         h[i] = new Tile((byte) (i < codes.length ? codes[i] : -1), false);
         h[i].group = (byte) (i < groups.length ? groups[i] : 0);
         // -1 in slotLocked means not selected; key 2 on a slot sets it to 0.
         locks[i] = -1;
      }
   }

   static int[] groups() throws Exception {
      int[] g = new int[10];
      for (int i = 0; i < 10; i++) {
         g[i] = hand()[i].group;
      }
      return g;
   }

   static String codes() throws Exception {
      StringBuffer s = new StringBuffer();
      for (int i = 0; i < 10; i++) {
         s.append(hand()[i].code).append(' ');
      }
      return s.toString().trim();
   }

   /** The text of the open message box, which is closed. */
   static String message() throws Exception {
      // null when no box is open; clearing Game.dialog lets the next check start with none.
      String text = Game.dialog == null ? null : ((String[]) get(Game.dialog, "lines"))[0];
      Game.dialog = null;
      return text;
   }

   /** A touch on the hand: pressed on slot from, dragged to slot to when they differ, released there. */
   static void touch(int from, int to) throws Exception {
      // Touches 20 pixels above the hand's base line at the slot's x; event codes 0, 1 and 2 are
      // press, drag and release, each followed by a frame.
      int y = ((Cell) get(t, "basePos")).posY - 20;
      Game.pointerEvent(hand()[from].x, y, 0);
      frames(1);
      if (to != from) {
         Game.pointerEvent(hand()[to].x, y, 1);
         frames(1);
      }
      Game.pointerEvent(hand()[to].x, y, 2);
      frames(1);
   }

   static void select(int... slots) {
      for (int i = 0; i < slots.length; i++) {
         // Moves the cursor straight to the slot, then key 2 selects it.
         t.cursor = slots[i];
         key(2);
      }
   }

   @Test
   public void rules_aSetOfOneRankTakesACardOnce() throws Exception {
      assertFalse(rule("isSameSuit", 4, 4, 5));
   }

   @Test
   public void rules_aDealtCardJoinsTheRunBesideIt() throws Exception {
      deal(2, 0, 4, 8, 12, 30, 40, 50);
      assertArrayEquals(new int[] { 4, 4, 4, 4, 0, 0, 0, 0, 0, 0 }, groups());
   }

   @Test
   public void rules_tryFormMeld() throws Exception {
      deal(2, 0);
      setHand(new int[] { 0, 4, 8, 12 }, 4, 4, 4, 4);
      assertTrue((Boolean) call("tryFormMeld", 0));
      assertArrayEquals(new int[] { 4, 4, 4, 4, 0, 0, 0, 0, 0, 0 }, groups());
      setHand(new int[] { 0, 4, 8 }, 4, 4, 4);
      // Three cards of group 4 still pass, but the check leaves every slot in group 0.
      assertTrue((Boolean) call("tryFormMeld", 0));
      assertArrayEquals(new int[10], groups());
      // a claimed meld (its card in meldTiles) keeps at least three
      setHand(new int[] { 0, 4, 8, 12 }, 1, 1, 1, 1);
      ((Tile[]) get(t, "meldTiles"))[0] = hand()[2];
      assertTrue((Boolean) call("tryFormMeld", 3));
   }

   @Test
   public void rules_selectionChecksOfClaimAndLayDown() throws Exception {
      deal(2, 0, 4, 20, 24, 28, 33, 46, 50);
      // Off-turn, command 32 only opens a message box; deal gave the turn to player 2.
      t.onCommand(32, 0);
      assertEquals(Res.notYourTurnText, message());
      // Message 25 lays player 4's 8 on the table and gives player 1 the turn, which offers the
      // claim command.
      deliver(25, 1, 4, (byte) 8, (byte) 0);
      frames(20);
      MenuItem claim = t.leftCommand;
      select(0);
      t.onCommand(30, 0);
      assertEquals(Res.tooFewTilesText, message());
      // Slot 0 stays selected, so six cards are now selected.
      select(1, 2, 3, 4, 5);
      t.onCommand(30, 0);
      assertEquals(Res.tooManyTilesText, message());
      // setHand also clears every selection.
      setHand(new int[] { 0, 4, 20, 24, 28, 33, 46, 50 });
      select(0, 2);
      t.onCommand(30, 0);
      assertEquals(Res.invalidMeldText, message());
      // 0 and 4 would leave a claimed meld of two behind
      setHand(new int[] { 20, 24, 28, 0, 4, 12 }, 0, 0, 0, 1, 1, 1);
      ((Tile[]) get(t, "meldTiles"))[0] = hand()[5];
      select(3, 4);
      t.onCommand(30, 0);
      assertEquals(Res.invalidMeldText, message());
      // None of the failed checks replaces the claim command.
      assertSame(claim, t.leftCommand);
   }

   @Test
   public void joinDealAndRejoin() throws Exception {
      deal(1, 51, 4, 0, 8, 13, 14, 15, 20, 33, 46);
      assertSame(t, Game.currentScreen);
      assertArrayEquals(new int[] { 2, 3, 0, 1 }, t.seatSide);
      assertEquals("Me", ((Plant) t.players.elementAt(0)).name);
      // The codes arrive unsorted and the hand holds them in ascending order.
      assertEquals("0 4 8 13 14 15 20 33 46 51", codes());
      assertFalse(hand()[0].faceDown);
      assertEquals(30, t.turnTime);
      assertSame(t.discardItem, t.leftCommand);
      assertEquals(0xffffff, pixel(hand()[9].x, hand()[9].y)); // the hand's last card, face up
      // Message 22 restores the table on rejoin: the 16-byte array is four rows of four discards
      // with -1 empty, so row 1 holds 5, 9, 13, 17 and row 2 holds 1.
      deliver(22, 20, 2, 4, 3, b(-1, -1, -1, -1, 5, 9, 13, 17, 1, -1, -1, -1, -1, -1, -1, -1),
            b(-1, -1, -1, 6, 10, 14, -1, -1, -1, -1, -1, -1));
      Tile[][] piles = (Tile[][]) get(t, "stacks");
      assertEquals(17, piles[1][3].code);
      assertEquals(1, piles[2][0].code);
      assertTrue(t.rejoined && t.inGame);
      assertNull(t.leftCommand);
      // pixel's arguments read the tile's position before pixel paints, so this earlier paint must
      // lay the discards out.
      paint(); // lays the discards out
      assertEquals(0xffffff, pixel(piles[1][3].x, piles[1][3].y)); // the restored discards
   }

   @Test
   public void selectLiftAndMoveCards() throws Exception {
      deal(1, 0, 4, 8, 13, 14, 15, 20, 33, 46, 51);
      assertArrayEquals(new int[] { 4, 4, 4, 5, 5, 5, 0, 0, 0, 0 }, groups());
      int[] locks = (int[]) get(t, "slotLocked");
      key(6);
      // Key 6 moved the cursor to slot 1; key 2 selects it and raises its card.
      key(2);
      assertEquals(1, t.cursor);
      assertEquals(0, locks[1]);
      assertTrue(hand()[1].targetY < hand()[0].targetY);
      // Key 8 on a selected card clears the selection.
      key(8);
      assertEquals(-1, locks[1]);
      // Six moves right reach slot 7, card 33, which key 8 then lifts.
      keys(6, 6);
      key(8);
      assertEquals(33, ((Tile) get(t, "heldTile")).code);
      // Carried two slots left and put down with key 2 at slot 5, 33 pushes 15 and 20 one place
      // right.
      keys(4, 2);
      key(2);
      assertEquals("0 4 8 13 14 33 15 20 46 51", codes());
      // a tap selects a card and a second tap unselects it
      touch(2, 2);
      assertEquals(0, locks[2]);
      touch(2, 2);
      assertEquals(-1, locks[2]);
      // a card carried three places either way: the cards it passes move by one each
      touch(0, 3);
      assertEquals("4 8 13 0 14 33 15 20 46 51", codes());
      touch(6, 3);
      assertEquals("4 8 13 15 0 14 33 20 46 51", codes());
   }

   @Test
   public void discardAndTimeout() throws Exception {
      deal(1, 0, 4, 8, 13, 14, 15, 20, 33, 46, 51);
      // Slot 6 holds 20; key 10 sends it as message 43 and shows the busy command until the server
      // answers.
      select(6);
      key(10);
      assertSame(t.busyItem, t.leftCommand);
      assertEquals(20, server.await(43).readByte());
      // Message 25 confirms player 1's discard: the hand closes the gap with -1 at the end and 20
      // tops seat 0's pile.
      deliver(25, 2, 1, (byte) 20, (byte) 0);
      frames(20);
      assertEquals("0 4 8 13 14 15 33 46 51 -1", codes());
      assertEquals(20, ((Tile[][]) get(t, "stacks"))[0][0].code);
      assertNull(t.leftCommand);
      // time runs out with 46 lifted and carried right: 51, the highest loose card, goes
      deal(1, 0, 4, 8, 13, 14, 15, 20, 33, 46, 51);
      t.cursor = 8;
      key(8);
      key(6);
      // Moving the turn start back 31 s passes the 30 turn time, so the next frame discards on its
      // own.
      TableScreen.turnStart -= 31000;
      frames(1);
      assertEquals(51, server.await(43).readByte());
      assertSame(t.busyItem, t.leftCommand);
   }

   @Test
   public void claimTheLastDiscard() throws Exception {
      deal(2, 0, 4, 20, 25, 30, 35, 41, 46, 50);
      deliver(25, 1, 4, (byte) 8, (byte) 0);
      frames(20);
      // Selecting 0 and 4 and pressing key 10 claims the discarded 8 with them as message 41.
      select(0, 1);
      key(10);
      DataInputStream in = server.await(41);
      assertEquals(1, in.readByte());
      assertEquals(0, in.readByte());
      assertEquals(4, in.readByte());
      // Message 26 confirms: 4, 0 and 8 move to the right end as group 1, 8 becomes the claimed
      // card and player 4's pile empties.
      deliver(26, true, (byte) 2, 2, (byte) 0);
      frames(20);
      assertEquals("20 25 30 35 41 46 50 4 0 8", codes());
      assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1 }, groups());
      assertEquals(8, ((Tile[]) get(t, "meldTiles"))[0].code);
      assertNull(((Tile[][]) get(t, "stacks"))[3][0]);
      assertEquals(0, ((int[]) get(t, "counts"))[3]);
      assertSame(t.discardItem, t.leftCommand);
   }

   @Test
   public void layDownAndAnotherWins() throws Exception {
      deal(1, 0, 4, 8, 21, 22, 23, 36, 40, 44, 51);
      // With the turn and nothing selected, key 10 lays the hand down: message 40 carries ten
      // pairs of code and group.
      key(10);
      DataInputStream in = server.await(40);
      byte[] pairs = new byte[20];
      in.readFully(pairs);
      assertArrayEquals(b(0, 4, 4, 4, 8, 4, 21, 5, 22, 5, 23, 5, 36, 6, 40, 6, 44, 6, 51, 0), pairs);
      // refused: discarding is offered again, and a card moved (51 to the left end) brings the lay-down back
      deliver(27, false, 1, false, b());
      assertEquals(Res.meldRejectedText, message());
      assertSame(t.discardItem, t.leftCommand);
      // Carrying 51 right from slot 9 wraps it to slot 0, so the resent pairs start with 51.
      t.cursor = 9;
      key(8);
      key(6);
      key(2);
      key(10);
      assertEquals(51, server.await(40).readByte());
      // Accepted melds come back as codes split by -1; index 8 of row 0 is 36.
      deliver(27, true, 1, false, b(0, 4, 8, -1, 21, 22, 23, -1, 36, 40, 44));
      assertEquals("51 -1 -1 -1 -1 -1 -1 -1 -1 -1", codes());
      assertEquals(36, ((int[][]) get(t, "meldCodes"))[0][8]);
      assertSame(t.discardItem, t.leftCommand);
      // player 4 (left side) lays down while the top seat has no melds: its melds are painted
      deliver(27, true, 4, false, b(1, 5, 9));
      int[] px = new int[1];
      // Player 4's melds are drawn 30 pixels above seat 1's discard position.
      paint().getRGB(px, 0, 1, DiscardScreen.discardPos[1].posX, DiscardScreen.discardPos[1].posY - 30, 1, 1);
      assertEquals(0xffffff, px[0] & 0xffffff);
      deliver(30, 3);
      String[] said = (String[]) get(t, "messages");
      assertEquals(Res.ronWinText, said[2]);
      assertEquals(Res.dealInText, said[0]);
      assertSame(t.continueItem, t.leftCommand);
   }

   @Test
   public void extendShownMelds() throws Exception {
      deal(1, 0, 4, 8, 21, 22, 23, 36, 40, 44, 51);
      key(10);
      deliver(27, true, 1, false, b(0, 4, 8, -1, 21, 22, 23, -1, 36, 40, 44));
      // Message 24 draws 12, which extends the shown 0, 4, 8; within the 20 frames the client
      // sends message 42 with the longer meld.
      deliver(24, (byte) 12);
      frames(20);
      DataInputStream in = server.await(42);
      byte[] meld = new byte[4];
      in.readFully(meld);
      assertArrayEquals(b(0, 4, 8, 12), meld);
      setHand(new int[] { 12, 51 }); // the added card left of the other, the cursor on the last
      t.cursor = 1;
      // Message 29 confirms: 12 leaves the hand, 51 closes up to slot 0, the cursor follows it and
      // row 0 gains 12 after 8.
      deliver(29, true, (byte) 12);
      assertEquals("51 -1 -1 -1 -1 -1 -1 -1 -1 -1", codes());
      assertEquals(0, t.cursor);
      assertArrayEquals(new int[] { 0, 4, 8, 12, -1, 21, 22, 23, -1, 36, 40, 44 }, ((int[][]) get(t, "meldCodes"))[0]);
   }

   @Test
   public void regroupAClaimedMeld() throws Exception {
      deal(2, 0, 4, 12, 20, 25, 30, 35, 41, 50);
      deliver(25, 1, 4, (byte) 8, (byte) 0);
      frames(20);
      select(0, 1);
      key(10);
      deliver(26, true, (byte) 2, 2, (byte) 0);
      frames(20);
      // 12 is carried from the left end up to the claimed 4, 0, 8 and put down
      t.cursor = 0;
      keys(8, 2);
      keys(6, 6);
      key(2);
      // Putting the card down sends message 44 and waits; message 28 ends the wait and the hand
      // shows 12 joined to group 1.
      DataInputStream in = server.await(44);
      byte[] meld = new byte[5];
      in.readFully(meld);
      assertArrayEquals(b(8, 0, 4, 8, 12), meld);
      assertSame(Boolean.TRUE, get(t, "awaitingReply"));
      deliver(28, (byte) 0);
      assertSame(Boolean.FALSE, get(t, "awaitingReply"));
      assertEquals("20 25 30 35 41 50 12 4 0 8", codes());
      assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1 }, groups());
   }

   @Test
   public void turnsDrawsAndTimer() throws Exception {
      deal(2, 0, 4, 20, 25, 30, 35, 41, 46, 50);
      assertNull(t.leftCommand);
      // After message 23 the left command is the meld command; the draw in message 24 then puts 9
      // in the last slot and offers discarding.
      deliver(23, 1, 3);
      assertEquals(Res.meldLabel, t.leftCommand.label);
      deliver(24, (byte) 9);
      frames(20);
      assertEquals("0 4 20 25 30 35 41 46 50 9", codes());
      assertSame(t.discardItem, t.leftCommand);
      // Five units back in turnStart show as elapsed 5 while the timer stays visible.
      TableScreen.turnStart -= 5;
      frames(1);
      assertEquals(5, t.elapsed);
      assertFalse(t.timerHidden);
   }

   @Test
   public void roundEndAndGameOver() throws Exception {
      deal(1, 0, 4, 8, 13, 14, 15, 20, 33, 46, 51);
      // Message 31 ends the round with a result per seat; the last seat's extra codes 7 and 11
      // land in chowCodes row 3.
      deliver(31, 10, 15, (byte) 0, 0, 20, (byte) 3, b(1, 2, 3), -2, 0, (byte) 0, 30, 5, (byte) 2, b(7, 11));
      String[] said = (String[]) get(t, "messages");
      assertArrayEquals(new String[] { Res.loserText, Res.winnerText, Res.withdrawnText, Res.loserText }, said);
      assertEquals("20", ((Plant) t.players.elementAt(1)).score());
      assertEquals(11, ((int[][]) get(t, "chowCodes"))[3][1]);
      assertSame(t.continueItem, t.leftCommand);
      frames(1);
      // After the round ends the timer is hidden and the right seat's cards are painted.
      assertTrue(t.timerHidden);
      Cell lane = ((Cell[]) get(t, "lanePos"))[1];
      assertEquals(0xffffff, pixel(lane.posX, lane.posY)); // the right seat's cards, shown
      // Key 10 continues: message 45 goes out and the busy command waits for message 32, which
      // rewrites the messages and brings back the continue command.
      key(10);
      server.await(45);
      assertSame(t.busyItem, t.leftCommand);
      deliver(32);
      assertEquals(Res.winnerText, said[0]);
      assertSame(t.continueItem, t.leftCommand);
   }

   @Test
   public void quitTheTable() throws Exception {
      deal(2, 0, 4, 20, 25, 30, 35, 41, 46, 50);
      deliver(25, 1, 4, (byte) 8, (byte) 0);
      // Key 11 leaves the table, sending message 63.
      key(11);
      server.await(63);
      // the game loop connects again and shows the grid, where a seat can be taken
      Game.canvas.step();
      // The client's new connection has to be accepted before the grid shows.
      server.accept();
      assertSame(LevelSelectScreen.instance, Game.currentScreen);
      // A new deal reopens the table from the grid.
      deal(2, 0, 4);
      assertSame(t, Game.currentScreen);
   }
}
