package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The farm's catalogue, sent by the server (Connection.readPlotMessage, type 100): the crops
 * (seedPacks, as Plant), the tools and bag items (tools, as Drawer), and the crop art (frames cut
 * from the sheets). Animal kinds (animalKinds, as Level) and shop entries come with the animal
 * and shop messages.
 */
public class Levels {
   /**
    * Starts as an empty array, not null, so lookups made before the catalogue arrives return null.
    */
   static Plant[] seedPacks = new Plant[0];
   static Vector tools = new Vector();
   static FrameDef[] frames = new FrameDef[0];
   static Image[] sheets = new Image[0];
   static Vector animalKinds = new Vector();
   static Vector shopEntries = new Vector();
   static String[] entries = new String[0];

   /** The crop with the given id, or null. */
   public static Plant findPlant( int id ) {
      for ( int i = 0; i < seedPacks.length; i++ )
      {
         // The first crop with a matching id wins if ids repeat.
         if ( seedPacks[i].id == id )
         {
            return seedPacks[i];
         }
      }
      return null;
   }

   /**
    * Same result as findPlant: null when no crop has the id.
    */
   public static Plant getPlant( int id ) {
      return findPlant( id );
   }

   /** An animal kind of the shop (openInfo's stock items), whose prices it has. */
   public static Level findStockItem( int id ) {
      // Shop stock and animal kinds share one list and one id space.
      return findLevel( id );
   }

   /** The animal kind with the given id, or null. */
   public static Level findLevel( int id ) {
      for ( int i = 0; i < animalKinds.size(); i++ )
      {
         // Every element of animalKinds must be a Level, or this cast throws.
         Level level = ( Level ) animalKinds.elementAt( i );
         if ( level.id == id )
         {
            return level;
         }
      }
      return null;
   }
}
