package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The link to the game server: a socket opened through Connector, a reader thread that turns
 * each message into a Packet, and the send methods of the table. Packets are handed to the
 * screens from the game loop (poll), so no screen state is touched by the reader thread.
 */
public class Network extends Connection implements Runnable {
   private static Network instance;
   PacketListener listener;
   private StreamConnection socket;
   private DataInputStream in;
   private final Vector inbox = new Vector();

   public static Network getInstance() {
      if (instance == null) {
         instance = new Network();
      }
      return instance;
   }

   /** Opens the socket at address (for example socket://localhost:7001) and starts reading. */
   public final void connect(String address) throws IOException {
      // stream is opened last; a non-null stream is what the game loop takes as a live link.
      this.socket = (StreamConnection) Connector.open(address);
      this.in = this.socket.openDataInputStream();
      this.stream = this.socket.openDataOutputStream();
      (new Thread(this)).start();
   }

   public final void run() {
      // Keeps its own input. A reader left from an older link then cannot clear the stream of a
      // newer connect when it fails.
      DataInputStream input = this.in;
      try {
         while (true) {
            // A frame is a signed type byte, an unsigned 16-bit length (so at most 65535 bytes)
            // and the body. Types 128-255 arrive negative.
            int type = input.readByte();
            byte[] fields = new byte[input.readUnsignedShort()];
            input.readFully(fields);
            // Vector is synchronized, so this add and poll's removal on the game thread do not
            // corrupt it.
            this.inbox.addElement(new Packet(type, fields));
         }
      } catch (IOException e) {
         if (input == this.in) {
            this.stream = null;
         }
      }
   }

   /** Hands every message that has arrived to the screen that takes it. */
   public final void poll() {
      // Every queued message is handled in one frame, in arrival order. A message taken by one
      // reader goes to no later one.
      while (!this.inbox.isEmpty()) {
         Packet packet = (Packet) this.inbox.elementAt(0);
         this.inbox.removeElementAt(0);
         if (packet.type == 1) {
            readPlayer(packet);
         } else if (!readTableMessage(packet) && !readFarmMessage(packet) && this.listener != null) {
            this.listener.onPacket(packet);
         }
      }
   }

   /** Message 1: the player of this client: id, name, coins, second currency (its own slot, 2). */
   private static void readPlayer(Packet packet) {
      try {
         // A short message stops at the failing field; the fields read before it keep their new
         // values.
         Pooh.player.id = packet.data.readInt();
         Pooh.player.name = packet.data.readUTF();
         Pooh.player.currencies[0] = packet.data.readInt();
         // The message does not touch slot 1.
         Pooh.player.currencies[2] = packet.data.readInt();
      } catch (IOException e) {
      }
   }

   /** Reads a message of the card table (types 20-49) into DiscardScreen; false for other types. */
   private boolean readTableMessage(Packet packet) {
      // All of 20-49 count as taken, even types with no case, so they never reach the farm reader
      // or the listener.
      if (packet.type < 20 || packet.type > 49) {
         return false;
      }
      DataInputStream data = packet.data;
      DiscardScreen table = DiscardScreen.getInstance();
      try {
         switch (packet.type) {
         case 20: { // joined: my seat, seat count, table id, stake; per seat: id (-1 empty), name, points, ready
            // Seat and count are signed bytes; a count of 0 or less gives no seats.
            byte seat = data.readByte();
            byte count = data.readByte();
            int tableId = data.readInt();
            int stake = data.readInt();
            Vector seats = new Vector();
            for (int i = 0; i < count; i++) {
               Plant player = new Plant();
               player.id = data.readInt();
               player.setName(data.readUTF());
               player.points = data.readInt();
               player.ready = data.readBoolean();
               seats.addElement(player);
            }
            table.onJoin(seat, count, tableId, stake, seats);
            break;
         }
         case 21: { // dealt: turn time (s), turn player, star player, then this player's cards
            byte time = data.readByte();
            int turn = data.readInt();
            int star = data.readInt();
            Vector cards = new Vector();
            // The cards fill the rest of the body, one byte each: hand size is body length - 9 (1
            // + 4 + 4).
            while (data.available() > 0) {
               cards.addElement(new Tile(data.readByte(), true));
            }
            table.startRound(time, cards, turn, star);
            break;
         }
         case 22: { // round restored: turn time (s), turn player, last discarder, star player,
                    // 4 x 4 discard piles, 4 x 3 claimed cards (-1 for none), seat by seat
            int time = data.readInt();
            int turn = data.readInt();
            int discarder = data.readInt();
            int star = data.readInt();
            int[][] piles = new int[4][4];
            int[][] claimed = new int[4][3];
            for (int i = 0; i < 4; i++) {
               for (int j = 0; j < 4; j++) {
                  piles[i][j] = data.readByte();
               }
            }
            for (int i = 0; i < 4; i++) {
               for (int j = 0; j < 3; j++) {
                  claimed[i][j] = data.readByte();
               }
            }
            table.restoreRound(time, turn, discarder, piles, claimed, star);
            break;
         }
         case 23: // turn: player, star player
            // Java evaluates arguments left to right, so the reads keep message order: player
            // first, then star. The same holds for 25 and 26.
            table.onTurn(data.readInt(), data.readInt());
            break;
         case 24: // drawn: card
            table.onTileDrawn(data.readByte());
            break;
         case 25: // discarded: next player, discarder, card (-1: refused), its index in the pile
            table.onTileDiscarded(data.readInt(), data.readInt(), data.readByte(), data.readByte());
            break;
         case 26: // claim result: accepted, number of cards claimed with, new star player, star's pile index
            table.onClaimResult(data.readBoolean(), data.readByte(), data.readInt(), data.readByte());
            break;
         case 27: { // melds shown: accepted, player, won, then up to 12 codes (-1 between melds)
            boolean ok = data.readBoolean();
            int player = data.readInt();
            boolean won = data.readBoolean();
            int[] codes = new int[12];
            for (int i = 0; i < 12; i++) {
               // Codes missing at the end read as -1, so a short message simply holds fewer melds.
               codes[i] = data.available() > 0 ? data.readByte() : -1;
            }
            table.onMeldShown(ok, codes, won, player);
            break;
         }
         case 28: // regroup reply: 0 accepted
            table.onMeldReply(data.readByte());
            break;
         case 29: // card added to the turn player's melds: accepted, card
            table.onTileAdded(data.readBoolean(), data.readByte());
            break;
         case 30: // a player won on a discard: player
            table.onPlayerWon(data.readInt());
            break;
         case 31: { // round end, per seat: result (points, lowest wins; -1 none, -2 withdrawn),
                    // total points, count, the seat's cards
            int[] results = new int[4];
            int[][] hands = new int[4][11];
            for (int i = 0; i < 4; i++) {
               results[i] = data.readInt();
               int points = data.readInt();
               // Points for seats past the known players are still read, keeping the stream in
               // step.
               if (i < table.players.size()) {
                  ((Plant) table.players.elementAt(i)).points = points;
               }
               int count = data.readByte();
               // Runs to the larger of 11 and count, so all cards are read but only 11 are kept.
               // Count 13 drops 2; count 7 leaves slots 7-10 at -1.
               for (int j = 0; j < 11 || j < count; j++) {
                  int code = j < count ? data.readByte() : -1;
                  if (j < 11) {
                     hands[i][j] = code;
                  }
               }
            }
            table.onRoundEnd(results, hands);
            break;
         }
         case 32: // game over
            table.onGameOver();
            break;
         }
      } catch (IOException e) {
      }
      // true even when reading failed partway, so a broken table message is not passed on.
      return true;
   }

   public void sendCommand(byte command) {
      prepare(command);
      send();
   }

   public void disconnect() {
      try {
         if (this.socket != null) {
            this.socket.close();
         }
      } catch (IOException e) {
      }
      // Cleared even if close failed, so step sees a null stream as no link.
      this.socket = null;
      this.stream = null;
      // The session ends with its link: the game loop's new-session path connects again.
      Game.currentScreen = null;
   }

   /** Message 54: a list for the panel (the ranking among them): title, then its lines. */
   public static void handleList(Packet packet) {
      try {
         String title = packet.data.readUTF();
         Vector items = new Vector();
         // The count is a signed short; 0 or less gives an empty list.
         for (int i = packet.data.readShort(); i > 0; i--) {
            items.addElement(new MenuItem(packet.data.readUTF(), (Action) null));
         }
         InfoPanel panel = InfoPanel.getInstance();
         panel.setTabs(new String[] { title }, new Vector[] { items }, null);
         panel.show();
      } catch (IOException e) {
      }
      // Runs even if reading failed, so the waiting box always closes.
      Game.closeWaiting();
   }

   /** Message 55: the details text of the panel's selected entry, line by line. */
   public static void handleDetail(Packet packet) {
      try {
         // Old details go first; a failure leaves the lines read so far.
         InfoPanel.clear();
         for (int i = packet.data.readShort(); i > 0; i--) {
            InfoPanel.addLine(packet.data.readUTF());
         }
      } catch (IOException e) {
      }
   }

   /** 40 lay down: (code, group) of each card in the hand, slot by slot. */
   public void sendHand(Tile[] hand) {
      prepare((byte) 40);
      try {
         for (int i = 0; i < hand.length; i++) {
            // Empty slots (-1) are skipped, so the body is two bytes per card held, not per slot.
            if (hand[i].code != -1) {
               this.out.writeByte(hand[i].code);
               this.out.writeByte(hand[i].group);
            }
         }
      } catch (IOException e) {
      }
      send();
   }

   /** 41 claim the last discard: meld type (0 same rank, 1 run), then the chosen cards. */
   public void sendClaim(int[] codes, byte type) {
      prepare((byte) 41);
      try {
         // Type first, then the cards; the reader on the other end tells them apart by position
         // only.
         this.out.writeByte(type);
         for (int i = 0; i < codes.length; i++) {
            if (codes[i] != -1) {
               this.out.writeByte(codes[i]);
            }
         }
      } catch (IOException e) {
      }
      send();
   }

   /** 42 add a card to a shown meld: the meld's cards with the new one. */
   public void sendExtension(int[] codes) {
      prepare((byte) 42);
      try {
         for (int i = 0; i < codes.length; i++) {
            if (codes[i] != -1) {
               this.out.writeByte(codes[i]);
            }
         }
      } catch (IOException e) {
      }
      send();
   }

   /** 43 discard: the card. */
   public void sendDiscard(byte code) {
      prepare((byte) 43);
      try {
         this.out.writeByte(code);
      } catch (IOException e) {
      }
      send();
   }

   /** 44 regroup a claimed meld: the claimed card, then the cards of the group as it would be. */
   public void sendRegroup(int[] codes, int code) {
      prepare((byte) 44);
      try {
         // The claimed card goes first, ahead of the group's cards.
         this.out.writeByte(code);
         for (int i = 0; i < codes.length; i++) {
            if (codes[i] != -1) {
               this.out.writeByte(codes[i]);
            }
         }
      } catch (IOException e) {
      }
      send();
   }
}
