package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * One message from the server: its type and a reader over its fields.
 */
public final class Packet {
   int type;
   DataInputStream data;

   Packet(int type, byte[] payload) {
      this.type = type;
      // Fields are read forward from payload; reading past its end throws EOFException.
      this.data = new DataInputStream(new ByteArrayInputStream(payload));
   }
}
