/*
 * An action that clears pending keys and then opens screen 9.
 */
package unnamed;

final class ReturnAction implements Action
  {
    public final void update()
      {
        Game.resetKeys();
        ScreenManager.getInstance().open(9);
      }
  }
