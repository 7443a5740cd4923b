/*
 * Opens the seeding menu from the farm inventory. When the inventory is empty, it shows a message
 * with a buy entry and the shared close item. Otherwise it lists each stack as an icon entry that
 * acts on that stack.
 */
package unnamed;

import java.util.Vector;

final class HarvestMenuAction implements Action {
   public final void update() {
      Vector stacks;
      if((stacks = FarmScreen.getInventory()).isEmpty()) {
         Vector buyMenu;
         (buyMenu = new Vector()).addElement(new MenuItem("Mua", new BuyAction()));
         buyMenu.addElement(Game.closeItem);
         Game.showMenu("Kho đã hết giống.", buyMenu);
      } else {
         Vector items = new Vector();
         int size = stacks.size();

         for(int i = 0; i < size; ++i) {
            ItemStack stack = (ItemStack)stacks.elementAt(i);
            // Label is the name with the count in brackets, e.g. a stack named X holding 3 reads
            // X(3).
            items.addElement(new StackMenuItem(new StringBuffer().append(stack.name).append("(").append(stack.count).append(")").toString(), new StackAction(stack), stack));
         }

         IconMenuItem.showIconMenu(items);
      }
   }
}
