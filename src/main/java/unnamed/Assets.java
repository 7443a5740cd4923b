package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Pictures of the card table that are drawn rather than loaded: the pointer over the hand.
 */
public final class Assets {
   private static Assets instance;
   /** A downward arrow, one frame. */
   Sprite pointer;

   public static Assets getInstance() {
      if (instance == null) {
         instance = new Assets();
      }
      return instance;
   }

   private Assets() {
      int w = 11;
      int h = 6;
      int[] argb = new int[w * h];
      for (int y = 0; y < h; y++) {
         for (int x = y; x < w - y; x++) {
            argb[y * w + x] = 0xffffd000;
         }
      }
      this.pointer = new Sprite(Image.createRGBImage(argb, w, h, true), w, h);
   }
}
