/*
 * Sends a request with the stored team id and -1, then reloads the list of the info panel, which
 * must currently be a MenuScreen or the cast throws.
 */
package unnamed;

final class LeaveTeamTask implements Action {
   private final short teamId;

   LeaveTeamTask(short teamId) {
      this.teamId = teamId;
   }

   public final void update() {
      ScreenManager.getInstance().request(this.teamId, -1);
      ((MenuScreen)InfoPanel.getInstance()).list.reload();
   }
}
