package unnamed;

/** A worn part of a character: its item id. */
public final class Part {
   /**
    * The item id of the worn part; Plant.parts keeps these in the order they were added.
    */
   short id;

   Part(short id) {
      this.id = id;
   }
}
