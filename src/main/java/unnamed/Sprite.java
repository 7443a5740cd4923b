/*
 * Cuts a loaded image into frames of one size and caches each Sprite by name, so load and preload
 * build it only once. A later call with that name returns the cached sprite, whatever frame size
 * it passes. drawFrame finds a frame's column and row from how many whole frames fit across the
 * image.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into frames of one size, numbered row by row.
 */
public final class Sprite {
   private static Hashtable loaded = new Hashtable();
   private final Image image;
   int frameWidth;
   int frameHeight;
   int frameCount;

   Sprite(Image image, int frameWidth, int frameHeight) {
      this.image = image;
      this.frameWidth = frameWidth;
      this.frameHeight = frameHeight;
      // Partial frames at the right or bottom edge are not counted: a 100x40 image with 32x20
      // frames gives 3 * 2 = 6.
      this.frameCount = (image.getWidth() / frameWidth) * (image.getHeight() / frameHeight);
   }

   public static Sprite load(String name, int frameWidth, int frameHeight) {
      Sprite sprite = (Sprite) loaded.get(name);
      if (sprite == null) {
         sprite = new Sprite(ImageLoader.load(name), frameWidth, frameHeight);
         loaded.put(name, sprite);
      }
      return sprite;
   }

   public static void preload(String name, int frameWidth, int frameHeight) {
      load(name, frameWidth, frameHeight);
   }

   public void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
      if (frame < 0 || frame >= this.frameCount) {
         return;
      }
      int columns = this.image.getWidth() / this.frameWidth;
      g.drawRegion(this.image, frame % columns * this.frameWidth, frame / columns * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
   }
}
