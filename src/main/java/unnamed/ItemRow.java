/*
 * A menu row that paints a fixed layout: a title, two plants side by side, and between them an
 * icon with an optional level line and progress bar, then a footer. All positions come from
 * InfoPanel.width and MenuScreen.scale, and paint ignores the x and y it is given. showDetails
 * forwards to the right plant's activate.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ItemRow extends MenuItem {
   private final String title;
   /**
    * Must also be a MenuItemView, because paint casts it to read its height.
    */
   private final Plant leftPlant;
   private final Plant rightPlant;
   /**
    * Passed to Painter.getIcon to pick the centre icon.
    */
   private final short index;
   /**
    * The level line is drawn only when this is positive.
    */
   private final byte level;
   /**
    * Printed after the level and also used as the progress-bar value.
    */
   private final byte percent;
   private final String footer;

   ItemRow(String text, Action action, String title, Plant leftPlant, Plant rightPlant, short index, byte level, byte percent, String footer) {
      super(text, action);
      this.title = title;
      this.leftPlant = leftPlant;
      this.rightPlant = rightPlant;
      this.index = index;
      this.level = level;
      this.percent = percent;
      this.footer = footer;
   }

   public final void paint(Graphics g, int x, int y) {
      int top = 15 * MenuScreen.scale;
      Game.titleFont.drawString(g, this.title, InfoPanel.width / 2 - 7, top, 2);
      // Moves below the title by the left plant's height plus a scaled 15 px gap plus one
      // title-font line; both plants are drawn on this baseline.
      top += ((MenuItemView)this.leftPlant).height + 15 * MenuScreen.scale + Game.titleFont.size();
      this.leftPlant.draw(g, InfoPanel.width / 4 - 7, top, true);
      this.rightPlant.draw(g, InfoPanel.width / 4 * 3 - 7, top, true);
      IconInfo icon;
      // The icon, and the level and bar beneath it, are drawn only when the icon's frame id is not
      // -1.
      if ((icon = Painter.getIcon(this.index)).frameId != -1) {
         g.drawImage(icon.image, InfoPanel.width / 2 - 7, top - ((MenuItemView)this.leftPlant).height / 2, 3);
         if (this.level > 0) {
            // For example, level 3 and percent 40 print lv3+40%, then move down one small-font
            // line for the bar.
            Game.smallFont.drawString(g, (new StringBuffer("lv")).append(this.level).append("+").append(this.percent).append("%").toString(), InfoPanel.width / 2 - 7, top, 2);
            top += Game.smallFont.size();
            GameState.drawProgress(g, "", InfoPanel.width / 2 - 8, top, this.percent);
         }
      }

      // Adds two small-font lines (shifting left by one doubles), so the footer sits one line
      // lower when the level line was drawn.
      top += Game.smallFont.size() << 1;
      Game.titleFont.drawString(g, this.footer, InfoPanel.width / 2 - 7, top - 5, 2);
   }

   public final void showDetails() {
      this.rightPlant.activate();
   }
}
