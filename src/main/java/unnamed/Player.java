package unnamed;

/** A character that the object registry finds by id. */
public class Player extends Plant {
}
