/*
 * Creates one shared ScreenController on the first getInstance call and returns that same object
 * afterwards.
 */
package unnamed;

/**
 * Hands out the screen controller.
 */
public final class ScreenManager {
   private static ScreenController controller;

   public static ScreenController getInstance() {
      if (controller == null) {
         controller = new ScreenController();
      }
      return controller;
   }
}
