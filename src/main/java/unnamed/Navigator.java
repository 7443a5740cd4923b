package unnamed;

/**
 * Short notices and opening a screen at one of its tabs.
 */
public final class Navigator {
   private static Navigator instance;

   public static Navigator getInstance() {
      if (instance == null) {
         // Created on first call; the null check is not synchronized.
         instance = new Navigator();
      }
      return instance;
   }

   public void show(String text) {
      Game.showInfo(text);
   }

   public void open(int screen, int tab) {
      ScreenManager.getInstance().open(screen);
   }
}
