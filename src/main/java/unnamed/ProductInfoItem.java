/*
 * Menu item for one product in ProductCatalog.products, chosen by index. paint draws that
 * product's icon centred in an InfoPanel cell. showDetails fills InfoPanel with its name and
 * hours, price range, level, optional product, amount and a GameState summary.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ProductInfoItem extends MenuItem {
   private final int index;

   ProductInfoItem(String text, Action action, int index) {
      super(text, action);
      this.index = index;
   }

   public final void paint(Graphics g, int x, int y) {
      // The icon centre is x and y plus half of InfoPanel.cellSize, e.g. cellSize 24 puts it at
      // x+12, y+12.
      ProductCatalog.products[this.index].drawIcon(g, 7, x + InfoPanel.cellSize / 2, y + InfoPanel.cellSize / 2, 3);
   }

   public final void showDetails() {
      // Acts only when this item is the panel's selected index; otherwise the panel is left
      // untouched.
      if(this.index == InfoPanel.selectedIndex) {
         // Clearing first keeps the previous product's lines out.
         InfoPanel.clear();
         InfoPanel.addLine(new StringBuffer().append(ProductCatalog.products[this.index].name).append("(").append(ProductCatalog.products[this.index].hours).append(" Giờ)").toString());
         InfoPanel.addLine(new StringBuffer("Giá: ").append(Game.formatValue(ProductCatalog.products[this.index].priceRange[0], ProductCatalog.products[this.index].priceRange[1], false)).toString());
         InfoPanel.addLine(new StringBuffer("Cap do: : ").append(ProductCatalog.products[this.index].level).toString());
         if(ProductCatalog.products[this.index].hasProduct) {
            // The product drawer is looked up only when hasProduct is set.
            Drawer product = FarmScreen.findDrawer(ProductCatalog.products[this.index].productId);
            InfoPanel.addLine(new StringBuffer("Sản phẩm: ").append(product.label).toString());
         }

         InfoPanel.addLine(new StringBuffer("Sản lượng: ").append(Game.formatAmount(ProductCatalog.products[this.index].amount)).toString());
         InfoPanel.addLine(GameState.describe());
      }
   }
}
