/*
 * Shows a modal box whose entry choice runs a MenuItem. Opening sets Game.dialog or Game.popup to
 * the box, and the game loop then calls handleInput and paint on it each frame. The text is
 * wrapped once in the constructor. height and itemsTop work out the same centred layout that paint
 * draws, so a tap lands on the row painted under it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A box over the screen: a title, a text and a list of entries. Keys 2/8 move the selection,
 * 5 or the left soft key runs the selected entry, the right soft key closes it; a tap runs the
 * entry under it. A box without entries closes on any key or tap.
 */
public final class Menu {
   String title;
   private String[] lines;
   Vector items;
   int selected;

   Menu(String title, String text, Vector items) {
      this.title = title;
      this.items = items;
      // A null text gives no lines. The wrap width leaves 12 pixels each side inside the box,
      // which spans from 8 to screenWidth - 8.
      this.lines = text == null ? new String[0] : wrap(text, Game.screenWidth - 24);
   }

   public static Menu get() {
      return new Menu(null, null, null);
   }

   /** Opens as the popup list at the anchor cell. */
   public void show(Vector items, Cell anchor, int width, int height) {
      showList(items, 0);
   }

   public void showList(Vector items, int selected) {
      this.items = items;
      this.selected = selected;
      Game.popup = this;
   }

   /**
    * Greedy word wrap on spaces. A word wider than width still goes on a row of its own, uncut. An
    * empty text gives one blank row. Because the loop runs while start <= length, the last word is
    * taken when indexOf finds no more spaces.
    */
   private static String[] wrap(String text, int width) {
      Vector rows = new Vector();
      StringBuffer row = new StringBuffer();
      int start = 0;
      while (start <= text.length()) {
         int end = text.indexOf(' ', start);
         if (end < 0) {
            end = text.length();
         }
         String word = text.substring(start, end);
         // The row only breaks when it already holds a word, so a word is never pushed onto an
         // empty row.
         if (row.length() > 0 && Game.font.width(row + " " + word) > width) {
            rows.addElement(row.toString());
            row.setLength(0);
         }
         if (row.length() > 0) {
            row.append(' ');
         }
         row.append(word);
         start = end + 1;
      }
      rows.addElement(row.toString());
      String[] result = new String[rows.size()];
      rows.copyInto(result);
      return result;
   }

   private int count() {
      return this.items == null ? 0 : this.items.size();
   }

   /**
    * The box may sit in either slot, and only the slot that holds this one is cleared.
    */
   private void close() {
      if (Game.dialog == this) {
         Game.dialog = null;
      } else if (Game.popup == this) {
         Game.popup = null;
      }
   }

   private void run(int index) {
      // Closing first means the entry's action runs with this box already gone, so a box the
      // action opens stays open.
      close();
      ((MenuItem) this.items.elementAt(index)).activate();
   }

   public void handleInput() {
      int rowHeight = Game.font.size() + 4;
      if (count() == 0) {
         // An empty box closes on 5 or either soft key held, or on any release.
         if (Game.keyStates[5] || Game.keyStates[10] || Game.keyStates[11] || Game.released) {
            close();
         }
      } else if (Game.isKeyPressed(2)) {
         // Adding count() - 1 instead of subtracting 1 keeps the value non-negative. With 3
         // entries and selected 0, this gives (0 + 2) % 3 = 2.
         this.selected = (this.selected + count() - 1) % count();
      } else if (Game.isKeyPressed(8)) {
         this.selected = (this.selected + 1) % count();
      } else if (Game.isKeyPressed(5) || Game.isKeyPressed(10)) {
         run(this.selected);
      } else if (Game.isKeyPressed(11)) {
         close();
      } else if (Game.released) {
         // With row height 16, a tap 20 pixels below itemsTop gives row 1. The check for pointerY
         // >= itemsTop is needed because -10 / 16 truncates to 0.
         int row = (Game.pointerY - itemsTop()) / rowHeight;
         if (Game.pointerY >= itemsTop() && row < count()) {
            run(row);
         }
      }
      // Input is used up here so the screen under the box does not also act on the same press this
      // frame.
      Game.resetKeys();
      Game.pressed = Game.released = Game.pointerPressed = Game.pointerReleased = false;
   }

   private int height() {
      int rowHeight = Game.font.size() + 4;
      // The 8 extra pixels are the 4-pixel margins above and below the rows.
      return (this.title == null ? 0 : rowHeight) + this.lines.length * rowHeight + count() * rowHeight + 8;
   }

   private int itemsTop() {
      int rowHeight = Game.font.size() + 4;
      // This must match where paint starts the entries: top + 4, then the title row and the text
      // lines.
      return (Game.screenHeight - height()) / 2 + 4 + (this.title == null ? 0 : rowHeight) + this.lines.length * rowHeight;
   }

   public void paint(Graphics g) {
      int rowHeight = Game.font.size() + 4;
      int top = (Game.screenHeight - height()) / 2;
      g.setColor(0x3A2A10);
      g.fillRect(8, top, Game.screenWidth - 16, height());
      g.setColor(0xE0C080);
      // drawRect covers width + 1 pixels, so the 17 makes the border end where the fill does.
      g.drawRect(8, top, Game.screenWidth - 17, height() - 1);
      int y = top + 4;
      if (this.title != null) {
         g.setColor(0xFFFF80);
         Game.font.drawString(g, this.title, Game.centerX, y, 2);
         y += rowHeight;
      }
      g.setColor(0xFFFFFF);
      for (int i = 0; i < this.lines.length; i++, y += rowHeight) {
         Game.font.drawString(g, this.lines[i], Game.centerX, y, 2);
      }
      for (int i = 0; i < count(); i++, y += rowHeight) {
         MenuItem item = (MenuItem) this.items.elementAt(i);
         if (i == this.selected) {
            g.setColor(0x806020);
            g.fillRect(10, y - 2, Game.screenWidth - 20, rowHeight);
         }
         item.paint(g, 12, y - 2);
         g.setColor(0xFFFFFF);
         Game.font.drawString(g, item.label == null ? "" : item.label, Game.centerX, y, 2);
      }
   }
}
