package unnamed;

/**
 * An animal that walks freely about the farm (category 3); it does not grow and is never
 * hungry in the treatment round.
 */
public class WanderAnimal extends Animal {
   /** Reset (-1) when the farm is entered or left. */
   static int selected = -1;

   void home() {
      // A 192 by 96 area centred on the player, from x-96 to x+96 and y-48 to y+48.
      area( Pooh.player.posX - 96, Pooh.player.posY - 48, 192, 96 );
   }
}
