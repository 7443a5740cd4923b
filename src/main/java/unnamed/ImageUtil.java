package unnamed;

import javax.microedition.lcdui.Image;

/** Images sent by the server. */
public final class ImageUtil {
   /** The image encoded in data (PNG), or null when it cannot be read. */
   public static Image createImage(byte[] data) {
      try {
         return Image.createImage(data, 0, data.length);
      } catch (RuntimeException e) {
         return null;
      }
   }
}
