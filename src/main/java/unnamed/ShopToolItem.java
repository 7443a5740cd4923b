package unnamed;

import javax.microedition.lcdui.Graphics;

/** A tool for sale in the shop's tools tab; choosing it buys the tool (quantity, then payment). */
final class ShopToolItem extends MenuItem {
   private final Drawer tool;

   ShopToolItem(String label, int theme, Drawer tool, int index) {
      super(label, (Action) null);
      this.tool = tool;
   }

   /** The two unit prices, as "Giá: 5 xu / 1 lượng". */
   static String priceLine(int first, int second) {
      return Res.rangeLabel + first + " " + Res.firstCurrency + " / " + second + " " + Res.secondCurrency;
   }

   public final void activate() {
      // 4 marks a tool here, as 0 marks a seed pack in ShopPlantItem.
      FarmScreen.openInfo(this.tool.id, 4);
   }

   public final void paint(Graphics g, int x, int y) {
      this.tool.draw(g, x, y);
   }

   public final void showDetails() {
      InfoPanel.addLine(this.tool.name);
      // price is in the first currency and goldPrice in the second, as priceLine expects.
      InfoPanel.addLine(priceLine(this.tool.price, this.tool.goldPrice));
   }
}
