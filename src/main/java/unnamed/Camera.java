package unnamed;

/**
 * The part of the farm map on screen: viewX, viewY is its top-left corner in scaled pixels.
 */
public class Camera {
   int viewX;
   int viewY;
   int offset;
   boolean dragging;

   /** Scrolls the view down to y (scaled pixels); Farm shows its scene through this view. */
   public static void scrollTo( int y ) {
      // Moves the shared Tile view, never above the top of the map.
      Tile.get().viewY = Math.max( 0, y );
   }

   /** Puts the scaled point x, y in the middle of the screen, keeping the view on the map. */
   public void centerOn( int x, int y ) {
      int size = ObjectRegistry.tileSize * MenuScreen.scale;
      // Clamped between 0 and map width minus screen width; a map narrower than the screen gives
      // 0.
      this.viewX = Math.max( 0, Math.min( ObjectRegistry.cols * size - Game.screenWidth, x - Game.screenWidth / 2 ) );
      // Adding the soft key bar lets the bottom row scroll up above the bar.
      this.viewY = Math.max( 0, Math.min( ObjectRegistry.rows * size - Game.screenHeight + BaseScreen.softkeyBarHeight, y - Game.screenHeight / 2 ) );
   }
}
