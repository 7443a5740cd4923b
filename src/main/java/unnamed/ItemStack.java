package unnamed;

import java.util.Vector;

/**
 * A count of one item (seed, product, bag item) with its name and icon.
 */
public class ItemStack {
   short id;
   int count;
   String name;
   /**
    * One icon slot by default.
    */
   String[] icons = new String[1];

   /** The stack of the given item id in list, or null. */
   public static ItemStack find( Vector list, int id ) {
      for ( int i = 0; i < list.size(); i++ )
      {
         ItemStack stack = ( ItemStack ) list.elementAt( i );
         // The first match is returned, later duplicates are ignored, and an empty list gives
         // null.
         if ( stack.id == id )
         {
            return stack;
         }
      }
      return null;
   }
}
