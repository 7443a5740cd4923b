package unnamed;

/** A player of the list: choosing it visits the player's farm. */
public final class PlayerInfo implements Action {
   int id;
   String name;
   /** The name as the server sent it; loadName makes name from it when it is first shown. */
   String rawName;

   public void loadName(String raw) {
      this.name = raw;
   }

   public void update() {
      // Sets the visited player before screen 11 opens, since that screen loads the selected
      // player's farm.
      GameState.setTarget(this.id);
      GameState.selectedId = this.id;
      ScreenManager.getInstance().open(11);
   }
}
