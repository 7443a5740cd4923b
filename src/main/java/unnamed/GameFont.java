package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font for the game's texts. Its anchors: 2 centres the text on x, 8 puts its right end
 * at x, anything else starts it at x; y is always the top.
 */
public final class GameFont {
   private final Font font;

   GameFont(int style, int size) {
      this.font = Font.getFont(Font.FACE_SYSTEM, style, size);
   }

   public void drawString(Graphics g, String text, int x, int y, int anchor) {
      g.setFont(this.font);
      // The mask is HCENTER|VCENTER, so anchor 1 or 2 centres and 8 right-aligns. The vertical
      // part of the anchor is dropped because y is always the top.
      int align = (anchor & (Graphics.HCENTER | Graphics.VCENTER)) != 0 ? Graphics.HCENTER : (anchor & Graphics.RIGHT) != 0 ? Graphics.RIGHT : Graphics.LEFT;
      g.drawString(text, x, y, align | Graphics.TOP);
   }

   /**
    * This draws exactly as drawString does; the text is not wrapped.
    */
   public void drawText(Graphics g, String text, int x, int y, int anchor) {
      drawString(g, text, x, y, anchor);
   }

   public int size() {
      return this.font.getHeight();
   }

   public int width(String text) {
      return this.font.stringWidth(text);
   }
}
