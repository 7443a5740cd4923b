package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The pictures of the items: the frames of the farm's catalogue (message 100: Levels.frames cut
 * from Levels.sheets) and the icons named in it, which are image resources.
 */
public final class Painter {
   /** The catalogue's frames, made again from Levels.frames when a new catalogue came. */
   static FrameInfo[] frames = new FrameInfo[0];
   /**
    * The Levels.frames array that frames and icons were built from, compared by identity.
    */
   private static FrameDef[] source;
   private static IconInfo[] icons = new IconInfo[0];
   private static final IconInfo NONE = new IconInfo(-1, null);
   /** Named icons: name to Image, or to the name itself when there is no such image. */
   private static final Hashtable named = new Hashtable();

   /**
    * Rebuilds frames only when Levels.frames is a different array. The icons cache is emptied with
    * it, since its images were cut for the old frames.
    */
   private static void sync() {
      // This is an identity check, so a catalogue changed in place keeps the frames built before.
      if (source == Levels.frames) {
         return;
      }
      source = Levels.frames;
      frames = new FrameInfo[source.length];
      icons = new IconInfo[source.length];
      for (int i = 0; i < source.length; i++) {
         FrameInfo frame = frames[i] = new FrameInfo();
         frame.imageId = source[i].sheet;
         frame.srcX = source[i].x;
         frame.srcY = source[i].y;
         frame.width = source[i].width;
         frame.height = source[i].height;
      }
   }

   /** The picture of frame id; frameId is -1 (and image null) when there is no such frame. */
   public static IconInfo getIcon(short id) {
      sync();
      // Negative ids and ids past the catalogue give NONE, never an exception.
      if (id < 0 || id >= frames.length) {
         return NONE;
      }
      if (icons[id] == null) {
         FrameInfo frame = frames[id];
         IconInfo sheet = getSheet(frame.imageId);
         // With no sheet, NONE is returned and nothing is cached, so a later call tries again.
         if (sheet == null) {
            return NONE;
         }
         // Frame coordinates are unscaled and the sheet image is at scale s. Example: at scale 2,
         // a 16x16 frame at 10, 4 is cut as 32x32 at 20, 8.
         int s = MenuScreen.scale;
         icons[id] = new IconInfo(id, Image.createImage(sheet.image, frame.srcX * s, frame.srcY * s, frame.width * s, frame.height * s, 0));
      }
      return icons[id];
   }

   /** The catalogue's item with the given id (a crop or product: its ripe frame), or null. */
   public static ItemInfo getItem(short id) {
      sync();
      Plant plant = Levels.findPlant(id);
      if (plant == null || plant.stageFrames == null) {
         return null;
      }
      // A new ItemTemplate is made on each call; nothing is cached.
      ItemTemplate item = new ItemTemplate();
      item.id = id;
      item.name = plant.name;
      // Index 5 of stageFrames is the ripe stage's frame.
      item.frameIndex = (byte) plant.stageFrames[5];
      return item;
   }

   /** The sheet with the given id, or null. */
   public static IconInfo getSheet(int id) {
      return IconStore.get(id);
   }

   /** Draws the image resource "/" + name at x, y; nothing when there is none. */
   public static void draw(Graphics g, String name, int x, int y, int anchor) {
      if (name == null) {
         return;
      }
      // A cached String means the load failed before, and it is not tried again.
      Object image = named.get(name);
      if (image == null) {
         try {
            image = Image.createImage("/" + name);
         } catch (IOException e) {
            // The name itself marks a missing resource, so each name is looked up only once.
            image = name;
         }
         named.put(name, image);
      }
      if (image instanceof Image) {
         g.drawImage((Image) image, x, y, anchor);
      }
   }
}
