package unnamed;

/** Treatment round: cures the first illness with a medicine (kind 4). */
public final class CureFirstAction implements Action {
   private final FarmScreen farm;
   private final Animal animal;

   CureFirstAction( FarmScreen farm, Animal animal ) {
      this.farm = farm;
      this.animal = animal;
   }

   public void update() {
      // Kind 4 queues the first bag medicine that fits this animal's kind.
      Feed.treat( this.farm, this.animal, 4 );
   }
}
