package unnamed;

/**
 * The scene on the canvas.
 */
public final class Scene {
   /** Has the canvas painted again at once, after a restored round changed the whole table. */
   public static void refresh() {
      // Passes straight on to Game.refreshView; Scene keeps no state of its own.
      Game.refreshView();
   }
}
