package unnamed;

/**
 * The player that the head-up display points at; log out clears it.
 */
final class Hud {
   /**
    * Null after log out, so check before use.
    */
   static Entity target;
}
