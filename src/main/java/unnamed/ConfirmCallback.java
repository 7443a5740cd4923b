package unnamed;

/** The yes of the server's question about action id (message 125): answered with kind 1. */
public class ConfirmCallback extends Confirm {
   ConfirmCallback(int id) {
      this.kind = 1;
      // The id goes back as the value, naming which question is answered.
      this.value = id;
   }
}
