package unnamed;

/** The yes of the server's question in a mode (message 124): answered with kind 2. */
public class ConfirmHandler extends Confirm {
   ConfirmHandler(byte mode) {
      this.kind = 2;
      // The byte mode widens to an int; a negative mode stays negative.
      this.value = mode;
   }
}
