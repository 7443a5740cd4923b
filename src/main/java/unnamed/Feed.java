package unnamed;

import java.io.IOException;

/**
 * Gives a bag item (medicine, tonic or food) to an animal: the player turns to the animal and
 * plays the animal action (state 4) while request 114 goes out. The server's answer (114) sets
 * the animal's state and the item's count in the bag.
 */
public final class Feed implements Action {
   private final FarmScreen farm;
   private final Drawer item;
   private final short itemId;
   private final Animal animal;

   Feed( FarmScreen farm, Drawer item, short itemId, Animal animal ) {
      this.farm = farm;
      this.item = item;
      this.itemId = itemId;
      this.animal = animal;
   }

   public void update() {
      ItemStack stack = bagItem( this.itemId );
      // A missing stack and an empty one both stop with the out-of-item message.
      if ( stack == null || stack.count <= 0 )
      {
         Game.showMessage( Res.msgOutOfItem + this.item.name );
         return;
      }
      // beginAction aims state 4 at the selected object.
      ObjectRegistry.selected = this.animal;
      FarmScreen.beginActionFor( this.farm, ( byte ) 4, this.itemId );
      // The request goes out in the same call that starts the animation, not after it.
      send( this.animal, this.itemId );
   }

   /** Request 114: int farmId, int animalId, short itemId. */
   static void send( Animal animal, short itemId ) {
      Connection c = Screen.get();
      try
      {
         c.prepare( ( byte ) 114 );
         c.out.writeInt( FarmScreen.farmId );
         c.out.writeInt( animal.id );
         c.out.writeShort( itemId );
         // An IOException skips send, so a failed write sends nothing.
         c.send();
      }
      catch ( IOException e )
      {
      }
   }

   /** Answer 114: the item was used, left of it stay in the bag (none: the stack goes); the
    * animal's new state. */
   static void onUsed( int animalId, short itemId, int left, int health, boolean hungry, boolean sick0, boolean sick1 ) {
      ItemStack stack = bagItem( itemId );
      // left becomes the count; at zero or below, the stack leaves the bag.
      if ( stack != null && ( stack.count = left ) <= 0 )
      {
         FarmScreen.bagItems.removeElement( stack );
      }
      Animal animal = FarmScreen.findAnimal( animalId );
      // The bag is updated even when the animal is not on this farm.
      if ( animal == null ) return;
      // Must run before health is overwritten, since it shows the change from the old value.
      FarmScreen.showFloatText( animal.health, health, null, animal );
      animal.health = health;
      animal.hungry = hungry;
      animal.sick[0] = sick0;
      animal.sick[1] = sick1;
   }

   static ItemStack bagItem( int itemId ) {
      for ( int i = 0; i < FarmScreen.bagItems.size(); i++ )
      {
         ItemStack stack = ( ItemStack ) FarmScreen.bagItems.elementAt( i );
         // The first stack with the id wins.
         if ( stack.id == itemId ) return stack;
      }
      return null;
   }

   /** Whether a bag item of this drawer can be used on an animal of the level, as the animal
    * menu offers it: food (kind 5) of its own category; other kinds for its category, for all
    * (101), or for all but fish (100). */
   static boolean fits( Drawer drawer, Level level ) {
      // Food takes no wildcard: only an exact category match.
      if ( drawer.kind == 5 ) return drawer.target == level.category;
      // Target 0 (a plot item) never fits an animal; 100 fits every category but 4.
      return drawer.target != 0 && ( drawer.target == level.category || drawer.target == 101 || ( drawer.target == 100 && level.category != 4 ) );
   }

   /** The treatment round's care: queues the first bag item of the kind that fits the animal. */
   static void treat( FarmScreen farm, Animal animal, int kind ) {
      Level level = Levels.findLevel( animal.kindId );
      for ( int i = 0; i < FarmScreen.bagItems.size(); i++ )
      {
         ItemStack stack = ( ItemStack ) FarmScreen.bagItems.elementAt( i );
         Drawer drawer = FarmScreen.findDrawer( stack.id );
         if ( drawer.kind == kind && stack.count > 0 && fits( drawer, level ) )
         {
            FarmScreen.queueFeedFor( farm, drawer, stack.id, animal );
            return;
         }
      }
      // Kind 5 reports Res.msgNotEnough; any other kind shows the fixed text.
      Game.showMessage( kind == 5 ? Res.msgNotEnough : "Kho của bạn đã hết thuốc, xin vào cửa hàng để mua." );
   }
}
