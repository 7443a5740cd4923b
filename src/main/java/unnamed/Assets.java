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
      int width = 11;
      int height = 6;
      int[] argb = new int[width * height];
      for (int y = 0; y < height; y++) {
         // Each row loses one pixel on both sides, giving a downward triangle 11, 9, 7, 5, 3 and 1
         // pixels wide.
         for (int x = y; x < width - y; x++) {
            argb[y * width + x] = 0xffffd000;
         }
      }
      this.pointer = new Sprite(Image.createRGBImage(argb, width, height, true), width, height);
   }
}
