package unnamed;

/**
 * Two uses. With a bag stack (the pond's menu, FarmScreen command 3): throws the fish food into
 * the water. With a kind (helper menu "Bán"): sells the player's animals of that kind, -1 for
 * all, each with the animal menu's sell request.
 */
public final class SellAction implements Action {
   private final ItemStack stack;
   private final int kindId;

   SellAction( FarmScreen farm, ItemStack stack ) {
      this.stack = stack;
      this.kindId = -1;
   }

   SellAction( int kindId ) {
      this.stack = null;
      this.kindId = kindId;
   }

   public void update() {
      Game.dismissPopup();
      // A bag stack takes the pond branch and skips the ownership check.
      if ( this.stack != null )
      {
         FarmScreen.addSeeds( this.stack, 1 );
         return;
      }
      // Only the farm's owner may sell its animals.
      if ( FarmScreen.farmId != Pooh.player.id )
      {
         Game.showMessage( Res.msgNotOwnFarm );
         return;
      }
      // One request is sent for each matching animal, and kindId -1 matches every kind.
      for ( int i = 0; i < FarmScreen.animals.size(); i++ )
      {
         Animal animal = ( Animal ) FarmScreen.animals.elementAt( i );
         if ( this.kindId == -1 || animal.kindId == this.kindId )
         {
            Screen.get().requestAnimalAction( FarmScreen.farmId, animal.id );
         }
      }
   }
}
