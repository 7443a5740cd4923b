package unnamed;

/**
 * A living thing of the farm that the player can select (an animal); its id is Entity's.
 */
public class Creature extends Entity {
   /** The direction value for facing left; 0 faces right. */
   static final int LEFT = 1;
}
