package unnamed;

import javax.microedition.lcdui.Image;

/** The sheets of the farm's catalogue (Levels.sheets, message 100) by their ids. */
public final class IconStore {
   private static Image[] source;
   private static IconInfo[] icons = new IconInfo[0];

   /** The sheet with the given id (frameId -1, the whole image), or null. */
   public static IconInfo get(int id) {
      // Compared by reference: a new sheets array drops the cache, while the same array keeps it.
      if (source != Levels.sheets) {
         source = Levels.sheets;
         icons = new IconInfo[source.length];
      }
      if (id < 0 || id >= icons.length) {
         return null;
      }
      if (icons[id] == null) {
         // Built on the first request and kept until the sheets change.
         icons[id] = new IconInfo(-1, source[id]);
      }
      return icons[id];
   }
}
