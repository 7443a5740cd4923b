package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The grid that the server sends (message 60): a value a cell, columns cells to a row, rows rows
 * in view and the rest scrolled (Game.scroller). Shown with its values, 0 as an empty cell; the
 * right soft key goes back.
 */
public final class Grid extends BaseScreen {
   private static Grid instance;
   int cellSize = 40;
   int columns = 5;
   int rows = 5;
   int[] cells = new int[0];

   public static Grid getInstance() {
      if (instance == null) {
         instance = new Grid();
      }
      return instance;
   }

   /** Shows the grid, laid out in Game.scroller. */
   public void open(GameState owner) {
      cover();
      show();
   }

   public void handleInput() {
      // The scroller moves the selection first; the base class then handles the soft keys.
      Game.scroller.handleInput();
      super.handleInput();
   }

   public void paint(Graphics g) {
      Game.resetClip(g);
      Scroller view = Game.scroller;
      // Cells that are partly outside the scroller's view are cut at its edges.
      g.setClip(view.x, view.y, view.viewWidth, view.viewHeight);
      for (int i = 0; i < this.cells.length; i++) {
         int x = view.itemX(i);
         int y = view.itemY(i);
         // Cells wholly above or below the view are skipped; partly visible ones are drawn and
         // clipped.
         if (y + this.cellSize < view.y || y > view.y + view.viewHeight) {
            continue;
         }
         g.setColor(this.cells[i] == 0 ? 0x4A3010 : 0x806020);
         g.fillRect(x + 1, y + 1, this.cellSize - 2, this.cellSize - 2);
         g.setColor(i == view.selected ? 0xFFFF00 : 0xE0C080);
         // drawRect covers width + 1 pixels, so with cellSize 40 both the fill (38) and the
         // outline (37 + 1) span 38 px.
         g.drawRect(x + 1, y + 1, this.cellSize - 3, this.cellSize - 3);
         if (this.cells[i] != 0) {
            g.setColor(0xFFFFFF);
            // Vertically centred: with cellSize 40 and a 16 px font, the text starts (40 - 16) / 2
            // = 12 px down.
            Game.font.drawString(g, String.valueOf(this.cells[i]), x + this.cellSize / 2, y + (this.cellSize - Game.font.size()) / 2, 2);
         }
      }
      // Clip is reset so the scroll bar and the base paint are not cut off.
      Game.resetClip(g);
      view.paintBar(g);
      super.paint(g);
   }
}
