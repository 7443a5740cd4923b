package unnamed;

/**
 * The player's own things: farm is the screen that keeps their farm's stores.
 */
final class Profile {
   private static Profile instance;
   FarmScreen farm;

   public static Profile getInstance() {
      if(instance == null) {
         instance = new Profile();
         // farm is bound once, when the profile is first made.
         instance.farm = FarmScreen.getInstance();
      }

      return instance;
   }
}
