package unnamed;

import java.io.IOException;

/** Goes to another map: asks the server for it (message 124); the map's own messages follow. */
public final class MapLoader {
   private static MapLoader instance;

   public static MapLoader get() {
      if (instance == null) {
         instance = new MapLoader();
      }
      return instance;
   }

   public void load(int mapId, int entry) {
      // Id and entry go out as shorts, so values outside -32768..32767 keep only their low 16
      // bits.
      Connection c = Screen.get();
      c.prepare((byte) 124);
      try {
         c.out.writeShort(mapId);
         c.out.writeShort(entry);
      } catch (IOException e) {
      }
      c.send();
   }
}
