package unnamed;

/**
 * An animal that lives with others of its kind in a coop or pen. All animals of one kind share
 * the id of the first of them as groupId (FarmScreen.updateAnimalStates).
 */
public class GroupAnimal extends Animal {
   /**
    * The id of the kind's first animal; for that animal it equals its own id.
    */
   int groupId;
}
