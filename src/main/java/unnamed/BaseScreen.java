package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A full screen: its three soft commands, and the hooks the game loop calls each frame.
 */
public class BaseScreen {
   /**
    * Shared by all screens; Camera leaves this much room at the bottom of the view.
    */
   static int softkeyBarHeight = 20;
   MenuItem leftCommand;
   MenuItem centerCommand;
   MenuItem rightCommand;
   MenuItem[] tabCommands;
   int displayMode;
   boolean wide;
   /** The screen under this one, which close() goes back to. */
   private BaseScreen previous;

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

   /** Keeps the current screen to go back to, and gives this one a command that closes it. */
   final void cover() {
      // Covering again while already current keeps the screen that was kept first.
      if (Game.currentScreen != this) {
         this.previous = Game.currentScreen;
      }
      // Replaces whatever right command the screen had before.
      this.rightCommand = new MenuItem(Res.closeText, new Action() {
         public void update() {
            close();
         }
      });
   }

   /** Goes back to the screen that this one covered. */
   public void close() {
      // With nothing kept, or only itself, close does nothing and this screen stays current.
      if (this.previous != null && this.previous != this) {
         this.previous.show();
      }
   }
}
