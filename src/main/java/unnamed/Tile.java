package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A card of the table: its code (code / 4 is the rank, code % 4 the suit), the hand group it
 * belongs to (0 for none), and a screen position that step() moves towards the target. A card is
 * drawn as a rectangle centred on (x, y) with its code written in the top-left corner; code -1
 * is drawn as the back.
 */
public final class Tile {
   /** Card size of paint(), and of paintSmall(). */
   static final int WIDTH = 28;
   static final int HEIGHT = 38;
   static final int SMALL_WIDTH = 16;
   static final int SMALL_HEIGHT = 22;
   /** Visible width of a card under its right neighbour (paintNarrow). */
   private static final int NARROW = 12;

   /** Set while the farm camera follows a target and must not be dragged. */
   static boolean locked;
   private static Camera camera;

   byte code;
   byte group;
   boolean faceDown;
   int x;
   int y;
   int targetX;
   int targetY;

   Tile(byte code, boolean faceDown) {
      this.code = code;
      this.faceDown = faceDown;
   }

   /** The farm's camera, made on first use. */
   public static Camera get() {
      if (camera == null) {
         camera = new Camera();
      }
      return camera;
   }

   /** Moves half the way to the target (at least 1 px); -1 once the card is there. */
   public int step() {
      // Returns -1 only when both axes are on target.
      if (this.x == this.targetX && this.y == this.targetY) {
         return -1;
      }
      this.x += half(this.targetX - this.x);
      this.y += half(this.targetY - this.y);
      return 0;
   }

   private static int half(int delta) {
      if (delta == 0) {
         return 0;
      }
      // Halves the distance but moves at least 1 px, so the card always arrives: going from 0 to 5
      // takes steps of 2, 1, 1, 1.
      return delta / 2 != 0 ? delta / 2 : (delta > 0 ? 1 : -1);
   }

   public void paint(Graphics g) {
      // The outline runs from x - 14 to x + 13, so the shadow lines at x + 14 and y + 19 sit one
      // pixel outside it.
      draw(g, this.x - WIDTH / 2, this.y - HEIGHT / 2, WIDTH, HEIGHT, WIDTH);
      // a shadow on the right and bottom edges
      g.setColor(0x404040);
      g.drawLine(this.x + WIDTH / 2, this.y - HEIGHT / 2 + 1, this.x + WIDTH / 2, this.y + HEIGHT / 2);
      g.drawLine(this.x - WIDTH / 2 + 1, this.y + HEIGHT / 2, this.x + WIDTH / 2, this.y + HEIGHT / 2);
   }

   /** The small card of narrow screens; sideways cards lie across (for the left and right seats). */
   public void paintSmall(Graphics g, boolean sideways) {
      // Sideways swaps the two sides, giving 22 by 16.
      int w = sideways ? SMALL_HEIGHT : SMALL_WIDTH;
      int h = sideways ? SMALL_WIDTH : SMALL_HEIGHT;
      draw(g, this.x - w / 2, this.y - h / 2, w, h, w);
   }

   /** A whole card without a shadow, for one that its right neighbour covers. */
   public void paintOverlapped(Graphics g) {
      draw(g, this.x - WIDTH / 2, this.y - HEIGHT / 2, WIDTH, HEIGHT, WIDTH);
   }

   /** Only the left strip of a card, the part its right neighbour leaves visible. */
   public void paintNarrow(Graphics g) {
      // The card is full size, but only its left 12 px are filled and outlined.
      draw(g, this.x - WIDTH / 2, this.y - HEIGHT / 2, WIDTH, HEIGHT, NARROW);
   }

   /** Fills the card (or its left strip of width shown) and writes the code in its corner. */
   private void draw(Graphics g, int left, int top, int w, int h, int shown) {
      // The back (code -1) is blue, and every other code is white.
      g.setColor(this.code == -1 ? 0x2850a0 : 0xffffff);
      g.fillRect(left, top, shown, h);
      g.setColor(0x000000);
      // A strip has no right edge, so the border at that spot is its neighbour's.
      if (shown < w) {
         g.drawLine(left, top, left + shown, top);
         g.drawLine(left, top + h - 1, left + shown, top + h - 1);
         g.drawLine(left, top, left, top + h - 1);
      } else {
         g.drawRect(left, top, w - 1, h - 1);
      }
      if (this.code != -1) {
         // suits 2 and 3 are written in red
         g.setColor(this.code % 4 >= 2 ? 0xc00000 : 0x000000);
         g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
         // The number itself is written, not a rank and suit symbol.
         g.drawString(String.valueOf(this.code), left + 2, top + 1, Graphics.TOP | Graphics.LEFT);
      }
   }
}
