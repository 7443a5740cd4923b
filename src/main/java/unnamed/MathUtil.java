/*
 * Small static helpers: bounded random numbers from one shared generator, absolute value, and
 * cutting a region out of an image.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

public final class MathUtil {
   private static final Random random = new Random();

   /** A number from 0 to n-1; 0 when n is not positive. */
   public static int random(int n) {
      // The mask clears the sign bit so the remainder is never negative; a plain negative nextInt
      // would give negative results.
      return n <= 0 ? 0 : (random.nextInt() & 0x7FFFFFFF) % n;
   }

   public static int abs(int value) {
      return value < 0 ? -value : value;
   }

   public static Image subImage(int x, int y, int width, int height, Image image) {
      return Image.createImage(image, x, y, width, height, 0);
   }
}
