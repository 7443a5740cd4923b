package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A full screen: its three soft commands, and the hooks the game loop calls each frame.
 */
public class BaseScreen {
   static int softkeyBarHeight = 20;
   MenuItem leftCommand;
   MenuItem centerCommand;
   MenuItem rightCommand;
   MenuItem[] tabCommands;
   int displayMode;
   boolean wide;

   /** Makes this the current screen. */
   public void show() {
      Game.currentScreen = this;
      Game.resetInput();
   }

   /** Runs the soft commands from their keys or a tap on them. */
   public void handleInput() {
      Game.skin.linkButtons(this.leftCommand, this.centerCommand, this.rightCommand);
   }

   public void update() {
   }

   /** Paints the soft command bar. */
   public void paint(Graphics g) {
      Game.resetClip(g);
      Game.skin.drawWoodenbg(g);
      Game.skin.drawCommands(g, this.leftCommand, this.centerCommand, this.rightCommand);
   }

   /** A command id from a MenuItem made with one. */
   public void onCommand(int id, int arg) {
   }

   public void close() {
   }
}
