/*
 * Paints the frame the screens share and turns the soft-key bar at the bottom into input.
 * linkButtons picks one of three commands from keys 10, 5 or 11, or from a released tap on the
 * left, middle or right third of the bar. The draw methods paint the header strip, a centred logo,
 * the bar's background and the three command labels, placed left, centred and right. barTop keeps
 * the tap test and the bar's painting on the same rectangle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The look of the screens' frame: the header, the logo, the soft command bar, and the input
 * that runs the three soft commands (left soft key, fire, right soft key, or a tap on them).
 */
public final class Skin {
   private int barTop() {
      return Game.screenHeight - BaseScreen.softkeyBarHeight;
   }

   public void linkButtons(MenuItem left, MenuItem center, MenuItem right) {
      MenuItem chosen = null;
      if (Game.isKeyPressed(10)) {
         chosen = left;
      } else if (Game.isKeyPressed(5)) {
         chosen = center;
      } else if (Game.isKeyPressed(11)) {
         chosen = right;
      } else if (Game.released && Game.pointerY >= barTop()) {
         int third = Game.screenWidth / 3;
         // On a 240 px wide screen third is 80, so a tap at x 100 picks center and a tap at x 170
         // picks right.
         chosen = Game.pointerX < third ? left : Game.pointerX < 2 * third ? center : right;
      }
      if (chosen != null) {
         // Clearing the keys and the release flag keeps the same key or tap from choosing a
         // command a second time.
         Game.resetKeys();
         Game.released = false;
         chosen.activate();
      }
   }

   public void drawHeader(Graphics g) {
      g.setColor(0x5A3A18);
      g.fillRect(0, 0, Game.screenWidth, Game.font.size() + 6);
      g.setColor(0xFFFFFF);
   }

   public void drawLogo(Graphics g, Image logo, int y) {
      if (logo != null) {
         g.drawImage(logo, Game.centerX, y, Graphics.HCENTER | Graphics.VCENTER);
      }
   }

   public void drawWoodenbg(Graphics g) {
      g.setColor(0x6B4420);
      g.fillRect(0, barTop(), Game.screenWidth, BaseScreen.softkeyBarHeight);
   }

   public void drawCommands(Graphics g, MenuItem left, MenuItem center, MenuItem right) {
      int y = barTop() + (BaseScreen.softkeyBarHeight - Game.font.size()) / 2;
      g.setColor(0xFFFFFF);
      if (left != null && left.label != null) {
         Game.font.drawString(g, left.label, 4, y, 0);
      }
      if (center != null && center.label != null) {
         Game.font.drawString(g, center.label, Game.centerX, y, 2);
      }
      if (right != null && right.label != null) {
         Game.font.drawString(g, right.label, Game.screenWidth - 4, y, Graphics.RIGHT);
      }
   }
}
