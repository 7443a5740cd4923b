package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text in a box with a tail, over a point of the map, shown for a given time.
 */
public final class SpeechBubble {
   final String text;
   private final byte style;
   private final long endTime;
   private int x;
   private int y;

   /** time in tenths of a second; style 0 is black text on white. */
   SpeechBubble( int time, String text, byte style ) {
      this.text = text;
      this.style = style;
      // A time of 30 ends the bubble 3000 ms later.
      this.endTime = System.currentTimeMillis() + time * 100;
   }

   /** The tip of the tail, in map pixels. */
   public void setPosition( int x, int y ) {
      this.x = x;
      this.y = y;
   }

   final boolean done() {
      return System.currentTimeMillis() >= this.endTime;
   }

   final void paint( Graphics g ) {
      Font font = Font.getDefaultFont();
      int w = font.stringWidth( this.text ) + 8;
      int h = font.getHeight() + 4;
      // Map pixels are scaled to screen pixels here, so setPosition takes unscaled values.
      int x = this.x * MenuScreen.scale;
      int y = this.y * MenuScreen.scale;
      // Any style other than 0 gets a pale yellow fill.
      g.setColor( this.style == 0 ? 0xFFFFFF : 0xFFFFC0 );
      // The box sits 5 px above the tip, and the tail fills the space from y - 6 down to y.
      g.fillRoundRect( x - w / 2, y - h - 5, w, h, 6, 6 );
      g.fillTriangle( x - 4, y - 6, x + 4, y - 6, x, y );
      g.setColor( 0 );
      g.drawRoundRect( x - w / 2, y - h - 5, w, h, 6, 6 );
      g.setFont( font );
      g.drawString( this.text, x, y - h - 3, Graphics.TOP | Graphics.HCENTER );
   }
}
