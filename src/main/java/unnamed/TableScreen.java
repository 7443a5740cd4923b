package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The card table under DiscardScreen: the four seats and where each side is drawn, the soft
 * commands the game switches between, the turn timer, and the lobby before a round.
 * Seat sides on screen: 2 is this player's (bottom), 3 right, 0 top, 1 left; the seat after
 * this player's sits on the right.
 */
public class TableScreen extends BaseScreen {
   /** Command ids of discardItem and continueItem (31 leaves the table in DiscardScreen). */
   private static final int DISCARD = 33;
   private static final int CONTINUE = 34;
   /** Client message: ready for the next round, no fields. */
   private static final byte READY = 45;

   MenuItem discardItem = new MenuItem("Đánh", DISCARD);
   MenuItem continueItem = new MenuItem(Res.labelReady, CONTINUE);
   /** Shown while a request waits for the server's reply; input on the hand is blocked. */
   MenuItem busyItem = new MenuItem(Res.labelWaiting, -1);
   private MenuItem leaveItem = new MenuItem(Res.quitLabel, 31);

   /** The Plant of each seat, four of them; an empty seat has id -1. */
   Vector players = new Vector();
   int playerCount;
   int mySeat;
   /** Screen side of each seat. */
   int[] seatSide = new int[4];
   /** Where each side's figure stands (its feet), by side. */
   Cell[] seatPos = new Cell[4];
   int turnPlayer = -1;
   /** Game.now() when the current turn began; elapsed and turnTime are in seconds, as Game.now() is. */
   static int turnStart;
   int turnTime;
   int elapsed;
   boolean timerHidden;
   boolean inGame;
   /** Joined while a round was under way: the round is only watched. */
   boolean rejoined;
   /** 0 seated and waiting for a round, 1 a round is under way. */
   int phase;
   int cursor;
   int cellWidth;
   int cellHeight;
   int lineHeight;
   int scale = 1;
   Image starImage;

   private int tableId;
   private int stake;
   /** The message shown above each seat, by seat. */
   private String[] messages = new String[4];

   /** Seats the player: my seat, the number of seat records, the table's id and stake, the seats. */
   public void onJoin(byte seat, byte count, int tableId, int stake, Vector seats) {
      // Pads the list to four seats, so seats 0 to 3 can always be indexed.
      while (seats.size() < 4) {
         seats.addElement(new Plant());
      }
      this.players = seats;
      // At least 4 after the padding.
      this.playerCount = seats.size();
      this.mySeat = seat;
      this.tableId = tableId;
      this.stake = stake;
      for (int i = 0; i < 4; i++) {
         // Turns the table so my seat is side 2, and the + 6 keeps the value positive. With seat
         // 1: seat 1 is side 2, seat 2 is side 3 (right), seat 3 is side 0 and seat 0 is side 1.
         this.seatSide[i] = (i - seat + 6) % 4;
         this.messages[i] = null;
      }
      this.inGame = false;
      this.rejoined = false;
      this.phase = 0;
      showTable();
   }

   /** Makes the table the current screen (a server message may come while another is shown). */
   private void showTable() {
      // The first show loads the layout; when the table is already shown, only the figures are
      // placed again.
      if (Game.currentScreen != this) {
         show();
         load();
      } else {
         placeSeats();
      }
   }

   /** Sizes the cards and lays out the four sides for the screen. */
   public void load() {
      // Screens wider than 176 px get full-size cards.
      boolean big = Game.screenWidth > 176;
      this.cellWidth = big ? Tile.WIDTH : Tile.SMALL_WIDTH;
      this.cellHeight = big ? Tile.HEIGHT : Tile.SMALL_HEIGHT;
      this.lineHeight = Game.smallFont.size();
      this.scale = MenuScreen.scale;
      // DiscardScreen is the only user of these two: the hand sits just above the command bar,
      // and zoom 0 shows the hand's pointer and raises a selected card by 10 px.
      Game.bottomMargin = BaseScreen.softkeyBarHeight + this.cellHeight / 2 + 2;
      Game.zoom = 0;
      int w = Game.screenWidth;
      int cx = Game.centerX;
      int lh = this.lineHeight;
      // With a 20 px bar and 38 px cards on a 320 px screen, bottomMargin is 41 and handTop is 320
      // - 41 - 19 - 14 = 246.
      int handTop = Game.screenHeight - Game.bottomMargin - this.cellHeight / 2 - 14;
      int feet = big ? 50 : 30;
      // top side: figure, name, discard pile, melds, then its points over the timer
      int lane0 = feet + lh + 2 + this.cellHeight / 2;
      int meld0 = lane0 + this.cellHeight + 2;
      int score0 = meld0 + this.cellHeight / 2 + 4;
      // bottom side (this player): discards and melds above the points line over the hand
      int score2 = handTop - lh;
      int lane2 = score2 - 2 - this.cellHeight / 2;
      // The left and right sides sit halfway between the top name line and the hand.
      int column = (feet + lh + handTop) / 2;
      int edge = this.cellWidth / 2 + 2;
      // Indexed by side: 0 top, 1 left, 2 bottom, 3 right.
      this.seatPos = new Cell[] { new Cell(cx, feet), new Cell(edge + 10, feet), new Cell(edge + 4, handTop - lh),
            new Cell(w - edge - 10, feet) };
      // The bottom lane is two card widths left of centre, and its discardPos is one card width
      // right of centre.
      DiscardScreen.lanePos = new Cell[] { new Cell(cx, lane0), new Cell(edge, column), new Cell(cx - 2 * this.cellWidth, lane2),
            new Cell(w - edge, column) };
      DiscardScreen.discardPos = new Cell[] { new Cell(cx, meld0), new Cell(edge + this.cellWidth + 2, column),
            new Cell(cx + this.cellWidth, lane2), new Cell(w - edge - this.cellWidth - 2, column) };
      // Side timers carry their own anchor: left-aligned on the left and right-aligned on the
      // right.
      DiscardScreen.timerPos = new Cell[] { new Cell(cx, score0, Graphics.HCENTER), new Cell(6, feet + lh, Graphics.LEFT),
            new Cell(cx, score2, Graphics.HCENTER), new Cell(w - 6, feet + lh, Graphics.RIGHT) };
      placeSeats();
   }

   /** Stands each seat's figure at its side. */
   private void placeSeats() {
      // Only the first four players have a side.
      for (int i = 0; i < this.players.size() && i < 4; i++) {
         Plant p = (Plant) this.players.elementAt(i);
         Cell at = this.seatPos[this.seatSide[i]];
         if (at != null) {
            // Screen positions are divided by scale to give the figures' map units.
            p.posX = at.posX / this.scale;
            p.posY = at.posY / this.scale;
         }
      }
   }

   /** The seat index of a player id, or -1. */
   public int seatIndexOf(int id) {
      for (int i = 0; i < this.players.size(); i++) {
         // id -1 never matches, so empty seats are never found.
         if (id != -1 && ((Plant) this.players.elementAt(i)).id == id) {
            return i;
         }
      }
      return -1;
   }

   /** Shows text above the seat of a player id until the next round. */
   public void showPlayerMessage(int id, String text) {
      int seat = seatIndexOf(id);
      if (seat != -1) {
         // The message is cleared again by prepareRound, reset and onJoin.
         this.messages[seat] = text;
      }
   }

   /** Blocks the hand and shows the waiting command until the server's reply sets the commands. */
   public static void showWaiting() {
      TableScreen table = DiscardScreen.instance;
      if (table != null) {
         // The right command is dropped as well, so leaving is not offered while waiting.
         table.leftCommand = table.busyItem;
         table.rightCommand = null;
      }
   }

   /** The deal of a new round brings the table back: no longer a watcher, shown again. */
   public void restoreGame() {
      this.rejoined = false;
      showTable();
   }

   /**
    * A round begins (dealt, or rejoined to watch): seats unready, messages and lobby commands gone;
    * a command DiscardScreen has just set is kept.
    */
   public void prepareRound() {
      this.phase = 1;
      this.elapsed = 0;
      Pooh.player.ready = false;
      for (int i = 0; i < this.players.size(); i++) {
         ((Plant) this.players.elementAt(i)).ready = false;
         this.messages[i] = null;
      }
      // Replaces only the lobby commands (continue, busy) or no command; any other command
      // DiscardScreen set is kept, except while watching.
      if (this.rejoined || this.leftCommand == null || this.leftCommand == this.continueItem || this.leftCommand == this.busyItem) {
         // Discard is offered only on my own turn, and never to a watcher.
         this.leftCommand = this.turnPlayer == Pooh.player.id && !this.rejoined ? this.discardItem : null;
      }
      this.rightCommand = null;
      placeSeats();
   }

   /** Before the first round: ready, or waiting for the others; leaving is offered. */
   public void updateLobby() {
      // Once ready, the busy item takes the place of the ready command.
      this.leftCommand = Pooh.player.ready ? this.busyItem : this.continueItem;
      this.rightCommand = this.leaveItem;
   }

   public void onCommand(int id, int arg) {
      if (id == DISCARD) {
         onDiscard();
      } else if (id == CONTINUE) {
         // Marked ready before READY is sent, so the lobby shows it at once.
         Pooh.player.ready = true;
         int seat = seatIndexOf(Pooh.player.id);
         if (seat != -1) {
            ((Plant) this.players.elementAt(seat)).ready = true;
         }
         this.leftCommand = this.busyItem;
         this.rightCommand = this.leaveItem;
         Network.getInstance().sendCommand(READY);
      }
   }

   /** The key that ran the discard command is used up. */
   public void onDiscard() {
      Game.resetKeys();
   }

   public void update() {
      super.update();
      // no countdown at a round's end or while waiting for the next deal
      this.timerHidden = this.leftCommand == this.continueItem || Pooh.player.ready;
   }

   /** The cloth of the table, under everything DiscardScreen paints. */
   public void paintTable(Graphics g) {
      g.setColor(0x1e6b32);
      g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
      g.setColor(0x2a8040);
      // The inner cloth leaves one card width on each side, one card height at the top and two at
      // the bottom for the hand.
      g.fillRoundRect(this.cellWidth, this.cellHeight, Game.screenWidth - 2 * this.cellWidth,
            Game.screenHeight - 3 * this.cellHeight, 30, 30);
   }

   /** Above a seat's figure: its message, or in the lobby whether it is ready. */
   public void drawPlayerInfo(Graphics g, int x, int y, Plant p) {
      // indexOf matches this exact Plant, so a figure that is not in players shows no message.
      int seat = this.players.indexOf(p);
      String text = seat != -1 ? this.messages[seat] : null;
      // A message wins over the ready label, and the label shows only outside a game.
      if (text == null && !this.inGame && p.ready) {
         text = Res.labelReady;
      }
      if (text != null) {
         g.setColor(0xffff80);
         Game.smallFont.drawString(g, text, x, y, Graphics.HCENTER);
      }
   }

   /** Before the first round, the table's name and stake in the middle. */
   public void drawOverlay(Graphics g) {
      if (this.phase == 0) {
         g.setColor(0xffffff);
         // Reads like "Bàn 5 - 1000 xu" when firstCurrency is xu.
         Game.smallFont.drawString(g, new StringBuffer("Bàn ").append(this.tableId).append(" - ").append(this.stake)
               .append(' ').append(Res.firstCurrency).toString(), Game.centerX, Game.centerY - this.lineHeight, Graphics.HCENTER);
         if (Pooh.player.ready) {
            Game.smallFont.drawString(g, Res.labelWaiting, Game.centerX, Game.centerY + 2, Graphics.HCENTER);
         }
      }
   }

   /** Back to an empty table. */
   public void reset() {
      // The seats are kept; only close() drops them.
      this.inGame = false;
      this.rejoined = false;
      this.phase = 0;
      this.elapsed = 0;
      this.turnPlayer = -1;
      this.leftCommand = null;
      this.rightCommand = null;
      for (int i = 0; i < 4; i++) {
         this.messages[i] = null;
      }
   }

   /** Leaving the table: the seats go too. */
   public void close() {
      // Seats are dropped before the base close runs.
      this.players = new Vector();
      this.playerCount = 0;
      super.close();
   }
}
