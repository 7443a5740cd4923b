package unnamed;

/**
 * The stack of opened menus: top is the last one pushed.
 */
public final class MenuStack {
   MenuStack top;
   MenuStack below;
   String title;
   Action action;
   int mode;

   public void push(String title, Action action, int mode) {
      MenuStack entry = new MenuStack();
      entry.title = title;
      entry.action = action;
      entry.mode = mode;
      // Each new entry links to the previous top, so following below goes from newest to oldest.
      entry.below = this.top;
      this.top = entry;
   }
}
