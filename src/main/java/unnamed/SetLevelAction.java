package unnamed;

/**
 * Joins the card table of the level chosen last, moved on by step (0: that level again).
 */
final class SetLevelAction implements Action {
   private final int step;

   SetLevelAction(int step) {
      this.step = step;
   }

   public final void update() {
      // A step of -1 or 1 gives the previous or the next level.
      Categories.open(GameState.selectedLevel + this.step);
   }
}
