package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads the images of an image pack (a resource folder) and shows a loading notice meanwhile.
 */
public final class ImageLoader {
   private static String pack = "";

   public static void openPack(String name) {
      // Paths become /name/file; after closePack they become /file, from the jar root.
      pack = "/" + name;
   }

   public static void closePack() {
      pack = "";
   }

   /** The named image of the open pack; a blank image when it is missing. */
   public static Image load(String name) {
      try {
         return Image.createImage(pack + "/" + name);
      } catch (IOException e) {
         // A 1x1 image so that callers never get null; drawing it shows almost nothing.
         return Image.createImage(1, 1);
      }
   }

   public static void begin(String notice) {
      Game.showInfo(notice);
   }

   public static void end() {
      Game.showInfo(null);
   }
}
