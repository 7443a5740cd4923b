/*
 * Opens navigator entry 21 with argument 0 when triggered.
 */
package unnamed;

final class OpenMenuAction implements Action {
   public final void update() {
      Navigator.getInstance().open(21, 0);
   }
}
