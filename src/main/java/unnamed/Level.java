package unnamed;

/**
 * An animal kind: its names, pictures, the product it gives and how long it takes.
 * category: 1 coop, 2 pen, 3 free walking, 4 fish (the pond).
 */
public final class Level {
   /** The kind id (Animal.kindId, ItemStack ids 50 to 99), as Levels.findLevel looks it up. */
   int id;
   String name;
   String description;
   int category;
   /** Minutes to produce; growth is split into three stages of it. */
   int produceMinutes;
   /** The product (warehouse item id), its icon name. */
   short productId;
   String productIcon;
   /** Icon ids: of the coop or pen slot (-1 for none), and of the growth stages 0 to 2; a stage
    * image is a column of square frames. */
   int iconId;
   int[] stageImages;
   /** Shop entry: icon name, amount sold, price range (low, high). */
   String icon;
   String count;
   String[] bounds;
}
