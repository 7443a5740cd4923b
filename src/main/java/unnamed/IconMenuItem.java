package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu entry with an icon image (a .png resource) before its label.
 */
public final class IconMenuItem extends MenuItem {
   private final Image icon;

   IconMenuItem(String icon, String label, Action action) {
      super(label, action);
      Image image;
      try {
         // The path is from the jar root. A missing or unreadable file leaves the icon null, and
         // then paint draws nothing.
         image = Image.createImage("/" + icon);
      } catch (java.io.IOException e) {
         image = null;
      }
      this.icon = image;
   }

   public void paint(Graphics g, int x, int y) {
      if (this.icon != null) {
         g.drawImage(this.icon, x, y, Graphics.LEFT | Graphics.TOP);
      }
   }

   /** Shows the entries as a popup menu. */
   public static void showIconMenu(Vector items) {
      // The popup has no title.
      Game.showMenu(null, items);
   }
}
