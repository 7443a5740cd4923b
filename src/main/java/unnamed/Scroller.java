package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scrolled view of items laid out in rows (contentWidth / itemWidth to a row) with its top-left
 * corner at x, y: the selected item, the scroll (offset, in pixels) and the scroll bar to the
 * right of the view. Keys 2/4/6/8 move the selection and keep it in view; a drag scrolls; a tap
 * selects the item under it.
 */
public final class Scroller {
   int x;
   int y;
   int itemWidth;
   int itemHeight;
   int contentWidth;
   int contentHeight;
   int viewWidth;
   int viewHeight;
   int count;
   int selected;
   int offset;
   private int pressOffset;

   public void init(int x, int y, int itemWidth, int itemHeight, int contentWidth, int contentHeight, int viewWidth, int viewHeight, int count) {
      this.x = x;
      this.y = y;
      this.itemWidth = itemWidth;
      this.itemHeight = itemHeight;
      this.contentWidth = contentWidth;
      this.contentHeight = contentHeight;
      this.viewWidth = viewWidth;
      this.viewHeight = viewHeight;
      this.count = count;
      this.selected = 0;
      this.offset = 0;
   }

   /**
    * Items per row, at least 1 even when itemWidth is 0 or wider than the content.
    */
   private int columns() {
      return Math.max(1, this.contentWidth / Math.max(1, this.itemWidth));
   }

   /** The top-left corner of the item at index on the screen. */
   public int itemX(int index) {
      // With contentWidth 120 and itemWidth 40 there are 3 columns, so index 4 is column 1 of row
      // 1.
      return this.x + index % columns() * this.itemWidth;
   }

   public int itemY(int index) {
      // The view is shifted up by offset pixels, so an item above the view gets a y below this.y.
      return this.y + index / columns() * this.itemHeight - this.offset;
   }

   public void handleInput() {
      int cols = columns();
      int before = this.selected;
      // Only one key counts per call, in the order left, right, up, down.
      if (Game.isKeyPressed(4) && this.selected > 0) {
         this.selected--;
      } else if (Game.isKeyPressed(6) && this.selected < this.count - 1) {
         this.selected++;
      } else if (Game.isKeyPressed(2) && this.selected >= cols) {
         this.selected -= cols;
      } else if (Game.isKeyPressed(8) && this.selected + cols < this.count) {
         this.selected += cols;
      }
      // A key move scrolls only as far as needed to keep the whole selected row in view, and the
      // pointer is not handled this call.
      if (this.selected != before) {
         int top = this.selected / cols * this.itemHeight;
         if (top < this.offset) {
            this.offset = top;
         } else if (top + this.itemHeight > this.offset + this.viewHeight) {
            this.offset = top + this.itemHeight - this.viewHeight;
         }
         return;
      }
      // The offset at the press is the base that the drag moves from.
      if (Game.pressed) {
         this.pressOffset = this.offset;
      }
      // A move under 8 px is a tap, not a drag. The offset stays within 0 to contentHeight -
      // viewHeight, and is 0 when the content fits.
      if (Game.dragging && Math.abs(Game.dragY()) >= 8) {
         this.offset = Math.max(0, Math.min(this.contentHeight - this.viewHeight, this.pressOffset - Game.dragY()));
      } else if (Game.released && Math.abs(Game.dragY()) < 8 && Game.pointerIn(this.x, this.y, this.viewWidth, this.viewHeight)) {
         // With y 0, offset 30 and itemHeight 40, a tap 50 px down is in row (50 + 30) / 40 = 2.
         int index = (Game.pointerY - this.y + this.offset) / this.itemHeight * cols + (Game.pointerX - this.x) / this.itemWidth;
         // A tap on the empty part of the last row selects nothing.
         if (index < this.count) {
            this.selected = index;
         }
      }
   }

   /** The scroll bar, when the items do not fit in the view. */
   public void paintBar(Graphics g) {
      if (this.contentHeight <= this.viewHeight) {
         return;
      }
      int barX = this.x + this.viewWidth + 2;
      g.setColor(0x4A3010);
      g.fillRect(barX, this.y, 6, this.viewHeight);
      g.setColor(0xE0C080);
      // The thumb is the view's share of the content: a view of 100 over 400 with offset 200 gives
      // a 25 px thumb 50 px down.
      g.fillRect(barX, this.y + this.offset * this.viewHeight / this.contentHeight, 6, this.viewHeight * this.viewHeight / this.contentHeight);
   }
}
