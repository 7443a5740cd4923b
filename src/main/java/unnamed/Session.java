package unnamed;

/**
 * A session with the server: running until the player leaves it.
 */
public final class Session {
   static InputState input;
   static int phase;
   /**
    * One shared Plant, made when the class loads.
    */
   static Plant plant = new Plant();
   boolean running;
}
