package unnamed;

/**
 * The card table's levels (Res.levelNames) as the helper's categories.
 */
final class Categories {
   /**
    * Joins the card table of level c, as the level grid's cell c does.
    */
   public static void open(int c) {
      GameState.selectedLevel = (byte)c;
      ScreenManager.getInstance().open(3);
   }

   /**
    * The name of the level chosen last.
    */
   public static String getTitle() {
      return Res.levelNames[GameState.selectedLevel];
   }
}
