package unnamed;

import java.util.Vector;

/**
 * Adds the menus pushed on Game.menuStack (MenuAction.pushMenu) to a menu.
 */
final class MenuBuilder {
   /**
    * Appends an item for each pushed menu of the given mode, the first pushed first.
    */
   public static void addEntries(Vector menu, int mode) {
      // Each insert goes at the same index, pushing earlier inserts back. Walking from the newest,
      // the first pushed ends up first.
      int end = menu.size();
      for(MenuStack entry = Game.menuStack.top; entry != null; entry = entry.below) {
         if(entry.mode == mode) {
            menu.insertElementAt(new MenuItem(entry.title, entry.action), end);
         }
      }
   }
}
