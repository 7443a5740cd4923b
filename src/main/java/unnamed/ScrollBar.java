/*
 * Shared vertical scroll bar. setRange sizes the thumb from the content and view heights, update
 * records the drag positions and recomputes the thumb position, and paint fills the thumb as a
 * four-pixel-wide rectangle. It draws only while enabled and while there is a drag of more than 5
 * pixels, a camera offset, or camera dragging.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar {
   private static ScrollBar instance;
   private int              viewSize;
   private int              contentSize;
   private int              thumbSize;
   private int              thumbPos;
   private int              startY;
   private int              endY;
   private boolean          disabled = false;

   public static ScrollBar getInstance() {
      // Created on first request and reused afterwards.
      return instance == null?(instance = new ScrollBar()):instance;
   }

   public final void setRange(int contentSize, int viewSize) {
      // Content shorter than the view disables the bar, and the other fields keep their old
      // values.
      if(contentSize < viewSize) {
         this.disabled = true;
      } else {
         this.disabled = false;
         this.contentSize = contentSize;
         this.viewSize = viewSize;
         // E.g. view 100 and content 400 give a thumb of 100*100/400 = 25; a result of 0 is raised
         // to 1.
         this.thumbSize = viewSize * viewSize / contentSize;
         if(this.thumbSize <= 0) {
            this.thumbSize = 1;
         }

      }
   }

   public final void update(int startY, int endY) {
      this.startY = startY;
      this.endY = endY;
      // The thumb moves only under the same condition paint uses, so otherwise it holds its last
      // position.
      if(!this.disabled && (MathUtil.abs(endY - startY) > 5 || Game.camera.offset != 0 || Game.camera.dragging)) {
         // Thumb position kept scaled by 100
         this.thumbPos = startY * 100 / (this.contentSize * 100 / 100) * (this.viewSize * 100 / 100);
      }

   }

   public final void paint(Graphics g, int x) {
      if(!this.disabled && (MathUtil.abs(this.endY - this.startY) > 5 || Game.camera.offset != 0 || Game.camera.dragging)) {
         g.setColor(6201499);
         // The clip extends one pixel beyond the thumb width and the view height on each side.
         g.setClip(x - 1, -1, 6, this.viewSize + 2);
         // thumbPos is divided by 100 to undo its scaling.
         g.fillRect(x, 0 + this.thumbPos / 100, 4, this.thumbSize);
      }
   }
}
