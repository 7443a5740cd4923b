package unnamed;

/**
 * The input as a whole: reset drops every key and pointer state, cancel also closes the popups.
 */
public final class Input {
   private static Input instance;

   public static Input getInstance() {
      if (instance == null) {
         instance = new Input();
      }
      return instance;
   }

   /**
    * Both methods pass straight to Game; this class keeps no input state.
    */
   public void reset() {
      Game.resetInput();
   }

   public void cancel() {
      Game.dismissPopup();
   }
}
