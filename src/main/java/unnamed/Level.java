package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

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
   /** Prices of one animal: coins, then the second currency (Levels.findStockItem). */
   int[] prices;

   /** Message 116: byte n, then each kind: short id, utf name, utf description, byte category,
    * short produceMinutes, short productId, utf productIcon, short iconId, byte n stages (short
    * icon id each), utf icon, utf count, utf lowest and highest price, int price, int second
    * price. They replace the kinds. */
   static void readKinds( DataInputStream in ) throws IOException {
      // Cleared before reading, so a stream error midway leaves only the kinds read so far.
      Levels.animalKinds.removeAllElements();
      // The count is unsigned, 0 to 255; 0 leaves no kinds.
      for ( int n = in.readUnsignedByte(); n > 0; n-- )
      {
         Level kind = new Level();
         // Signed: ids above 32767 arrive negative.
         kind.id = in.readShort();
         kind.name = in.readUTF();
         kind.description = in.readUTF();
         kind.category = in.readByte();
         // Signed short: at most 32767 minutes.
         kind.produceMinutes = in.readShort();
         kind.productId = in.readShort();
         kind.productIcon = in.readUTF();
         kind.iconId = in.readShort();
         // Unsigned count, 0 to 255 stages.
         kind.stageImages = new int[in.readUnsignedByte()];
         for ( int i = 0; i < kind.stageImages.length; i++ )
         {
            kind.stageImages[i] = in.readShort();
         }
         kind.icon = in.readUTF();
         kind.count = in.readUTF();
         // Read in order: lowest price, then highest.
         kind.bounds = new String[] { in.readUTF(), in.readUTF() };
         // Read in order: coins, then the second currency.
         kind.prices = new int[] { in.readInt(), in.readInt() };
         Levels.animalKinds.addElement( kind );
      }
   }
}
