package unnamed;

/**
 * The program's credit line, which AutoKissTask checks before it starts.
 */
final class AppInfo {
   /**
    * Read once, when the class loads, from event text 1.
    */
   static String signature = UiText.eventMessages[1];
}
