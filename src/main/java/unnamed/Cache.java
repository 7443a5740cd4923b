package unnamed;

/**
 * What the helper keeps for one session; log out drops it.
 */
final class Cache {
   /**
    * Null until it is made; dropping it on log out keeps nothing between sessions.
    */
   static Cache instance;
}
