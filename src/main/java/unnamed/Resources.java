package unnamed;

/**
 * The session's resources: listener is told when they are loaded; log out drops it.
 */
final class Resources {
   private static Resources instance;
   /**
    * Typed as Object, so any listener fits, and readers must cast it.
    */
   Object listener;

   public static Resources getInstance() {
      if(instance == null) {
         instance = new Resources();
      }

      return instance;
   }
}
