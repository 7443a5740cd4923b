package unnamed;

/** Treatment round: feeds a hungry animal with food of its category (kind 5). */
public final class TreatC implements GameRenderer {
   private final FarmScreen farm;
   private final Animal animal;

   TreatC( FarmScreen farm, Animal animal ) {
      this.farm = farm;
      this.animal = animal;
   }

   public void update() {
      Feed.treat( this.farm, this.animal, 5 );
   }
}
