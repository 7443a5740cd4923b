package unnamed;

/** Buys quantity of an item at its second price (currency 1). */
public class SecondPricePurchase extends FirstPricePurchase {
   SecondPricePurchase(int itemId, int quantity) {
      super(itemId, quantity);
      this.currency = 1;
   }
}
