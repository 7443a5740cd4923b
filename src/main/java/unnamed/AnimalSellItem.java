package unnamed;

/** Animal menu entry that sells the selected animal (onListItem 2). */
public final class AnimalSellItem extends MenuItem {
   AnimalSellItem( String label ) {
      // List choice 2 with argument 0.
      super( label, 2, 0 );
   }
}
