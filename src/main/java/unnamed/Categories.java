package unnamed;

/**
 * The card table's levels (Res.levelNames) as the helper's categories.
 */
final class Categories {
   /**
    * Joins the card table of the given level, as the level grid's cell of that level does.
    */
   public static void open(int level) {
      // Kept as a byte; getTitle indexes levelNames with it.
      GameState.selectedLevel = (byte)level;
      ScreenManager.getInstance().open(3);
   }

   /**
    * The name of the level chosen last.
    */
   public static String getTitle() {
      return Res.levelNames[GameState.selectedLevel];
   }
}
