package unnamed;

/** An item of the farm's catalogue as Painter gives it: id, name and the frame of its picture. */
public class ItemInfo {
   /**
    * Signed short: ids above 32767 do not fit.
    */
   short id;
   String name;
   /** Index in Painter.frames. */
   byte frameIndex;
}
