/*
 * Receives each server message as a Packet: its type and field reader.
 */
package unnamed;

public interface PacketListener {
   void onPacket(Packet packet);
}
