package unnamed;

/**
 * The settings: values[] as the game keeps them, and the delay before the next helper action.
 */
public final class Config {
   private static Config instance;
   static boolean changed;
   /**
    * Eight setting slots; changed is one flag shared by all instances.
    */
   int[] values = new int[8];
   int delay;

   public static Config getInstance() {
      if (instance == null) {
         instance = new Config();
      }
      return instance;
   }

   /**
    * Not checked, so any value, negative too, is kept.
    */
   public void setDelay(int delay) {
      this.delay = delay;
   }
}
