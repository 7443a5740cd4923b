package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Network extends Connection  {
   PacketHandler listener;
   public static Network getInstance() { return null; }
   public void sendCommand(byte a0) {  }
   public void disconnect() {  }
   public static void handleList(Packet a0) {  }
   public static void handleDetail(Packet a0) {  }
   public void sendHand(Tile[] a0) {  }
   public void sendClaim(int[] a0, byte a1) {  }
   public void sendExtension(int[] a0) {  }
   public void sendDiscard(byte a0) {  }
   public void sendRegroup(int[] a0, int a1) {  }
}
