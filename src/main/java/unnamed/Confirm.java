package unnamed;

import java.io.IOException;

/** The yes of a question: sends message 122 with its kind and value (0, 0: upgrade the warehouse). */
public class Confirm implements Action {
   protected int kind;
   protected int value;

   public void update() {
      Connection c = Screen.get();
      c.prepare((byte) 122);
      try {
         // The fields are a byte kind, then an int value; writeByte keeps only the low 8 bits of
         // kind.
         c.out.writeByte(this.kind);
         c.out.writeInt(this.value);
      } catch (IOException e) {
      }
      c.send();
   }
}
