package unnamed;

/**
 * Base of the message handlers; get() is the connection that their requests go out on.
 */
public class Screen {
   public static Connection get() {
      // All handlers share the one Network instance, so their requests go out on the same
      // connection.
      return Network.getInstance();
   }
}
