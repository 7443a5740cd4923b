package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The chat with the bot as a screen: its lines, newest at the bottom. The left command types a
 * line (Chat.input), which then goes to the send action; the right command goes back.
 */
final class ChatView extends BaseScreen {
   final Vector lines = new Vector();
   private BaseScreen previous;

   ChatView(BotChatAction send) {
      // Links the send action back to this view.
      send.chatView = this;
      Chat.input.title = UiText.npcMenuItems[4];
      // A finished line goes to the send action.
      Chat.input.done = send;
      this.leftCommand = new MenuItem("Chat", Chat.input);
      this.rightCommand = new MenuItem(Res.closeText, new Action() {
         public void update() {
            close();
         }
      });
   }

   /**
    * Safe from any thread (the bot answers from its own).
    */
   public String addLine(String line) {
      // The canvas lock keeps paint from walking the lines while the bot's thread adds one.
      synchronized(Game.canvas) {
         this.lines.addElement(line);
         return line;
      }
   }

   public void show() {
      // Showing it again while it is on top keeps the screen it was first opened from.
      if(Game.currentScreen != this) {
         this.previous = Game.currentScreen;
      }

      super.show();
   }

   /**
    * Back to the screen it was opened from; opened from the menu panel, back to where the panel was
    * opened from, and to the level grid when there is none.
    */
   public void close() {
      // The panel's own close knows where the panel was opened from.
      if(this.previous == InfoPanel.instance) {
         InfoPanel.getInstance().close();
      } else if(this.previous != null) {
         this.previous.show();
      }

      // With nothing to go back to, no screen stays current.
      if(Game.currentScreen == this) {
         Game.currentScreen = null;
      }
   }

   public void paint(Graphics g) {
      Game.resetClip(g);
      Game.skin.drawHeader(g);
      Game.font.drawString(g, UiText.npcMenuItems[4], Game.centerX, 3, 2);
      int row = Game.font.size() + 2;
      int top = Game.font.size() + 8;
      int y = Game.screenHeight - BaseScreen.softkeyBarHeight - row;
      g.setColor(0xFFFFFF);
      // Newest line at the bottom; drawing stops at the header, so older lines drop out of view.
      for(int i = this.lines.size() - 1; i >= 0 && y >= top; --i, y -= row) {
         Game.font.drawString(g, (String)this.lines.elementAt(i), 4, y, 0);
      }

      super.paint(g);
   }
}
