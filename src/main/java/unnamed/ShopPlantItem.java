/*
 * Stands for one seed pack in Levels.seedPacks, chosen by its index. paint centres the pack's icon
 * in an InfoPanel cell. showDetails writes the given name with the pack's grow hours, then its two
 * prices. activate opens the info view for the pack's id with 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A seed pack in the shop's first tab; choosing it buys the pack (quantity, then payment). */
final class ShopPlantItem extends MenuItem {
   private final String name;
   private final int index;

   ShopPlantItem(String label, String name, int index) {
      super(label, (Action) null);
      this.name = name;
      this.index = index;
   }

   public final void activate() {
      FarmScreen.openInfo(Levels.seedPacks[this.index].id, 0);
   }

   public final void paint(Graphics g, int x, int y) {
      Painter.draw(g, Levels.seedPacks[this.index].iconId, x + InfoPanel.cellSize / 2, y + InfoPanel.cellSize / 2, Graphics.VCENTER | Graphics.HCENTER);
   }

   public final void showDetails() {
      Plant plant = Levels.seedPacks[this.index];
      InfoPanel.addLine(this.name + "(" + plant.growHours + " Giờ)");
      // prices[0] and prices[1] go to priceLine as the first and second currency's unit prices.
      InfoPanel.addLine(ShopToolItem.priceLine(plant.prices[0], plant.prices[1]));
   }
}
