package unnamed;

/** Treatment round: feeds a hungry animal with food of its category (kind 5). */
public final class FeedHungryAction implements Action {
   private final FarmScreen farm;
   private final Animal animal;

   FeedHungryAction( FarmScreen farm, Animal animal ) {
      this.farm = farm;
      this.animal = animal;
   }

   public void update() {
      // Kind 5 takes only food whose target equals the animal's category.
      Feed.treat( this.farm, this.animal, 5 );
   }
}
