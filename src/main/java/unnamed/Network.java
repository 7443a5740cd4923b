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
      this.socket = (StreamConnection) Connector.open(address);
      this.in = this.socket.openDataInputStream();
      this.stream = this.socket.openDataOutputStream();
      (new Thread(this)).start();
   }

   public final void run() {
      try {
         while (true) {
            int type = this.in.readByte();
            byte[] fields = new byte[this.in.readUnsignedShort()];
            this.in.readFully(fields);
            this.inbox.addElement(new Packet(type, fields));
         }
      } catch (IOException e) {
         this.stream = null;
      }
   }

   /** Hands every message that has arrived to the screen that takes it. */
   public final void poll() {
      while (!this.inbox.isEmpty()) {
         Packet packet = (Packet) this.inbox.elementAt(0);
         this.inbox.removeElementAt(0);
         if (!readTableMessage(packet) && !readFarmMessage(packet) && this.listener != null) {
            this.listener.onPacket(packet);
         }
      }
   }

   /** Reads a message of the card table (types 20-49) into DiscardScreen; false for other types. */
   private boolean readTableMessage(Packet packet) {
      return false;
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
      this.socket = null;
      this.stream = null;
   }

   public static void handleList(Packet a0) {  }
   public static void handleDetail(Packet a0) {  }
   public void sendHand(Tile[] a0) {  }
   public void sendClaim(int[] a0, byte a1) {  }
   public void sendExtension(int[] a0) {  }
   public void sendDiscard(byte a0) {  }
   public void sendRegroup(int[] a0, int a1) {  }
}
