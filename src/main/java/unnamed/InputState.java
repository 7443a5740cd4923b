package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A line of text that the player types. As an action it opens a MIDP TextBox on the text, under
 * title; OK keeps what was typed and then runs done, Back leaves the text as it was. Either way
 * the game's canvas comes back.
 */
final class InputState implements Action, CommandListener {
   static final Command OK = new Command(Res.okText, Command.OK, 1);
   static final Command BACK = new Command(Res.closeText, Command.BACK, 2);
   String text = "";
   String title = "";
   Action done;

   public void setText(String text) {
      this.text = text;
   }

   public final void update() {
      // A TextBox rejects initial text longer than its 200-character maximum.
      TextBox box = new TextBox(this.title, this.text, 200, TextField.ANY);
      box.addCommand(OK);
      box.addCommand(BACK);
      box.setCommandListener(this);
      Display.getDisplay(Pooh.midlet).setCurrent(box);
   }

   public final void commandAction(Command command, Displayable shown) {
      // The canvas comes back first, so done runs with the game shown and may open another screen.
      Display.getDisplay(Pooh.midlet).setCurrent(Game.canvas);
      if(command == OK) {
         // shown is the TextBox, because this listener is set only on it.
         this.text = ((TextBox)shown).getString();
         if(this.done != null) {
            this.done.update();
         }
      }
   }
}
