package unnamed;

/** Treatment round: gives a weak animal (health below 50) a tonic (kind 6). */
public final class TonicAction implements Action {
   private final FarmScreen farm;
   private final Animal animal;

   TonicAction( FarmScreen farm, Animal animal ) {
      this.farm = farm;
      this.animal = animal;
   }

   public void update() {
      // 6 is the tonic's kind; Feed.treat does the rest.
      Feed.treat( this.farm, this.animal, 6 );
   }
}
