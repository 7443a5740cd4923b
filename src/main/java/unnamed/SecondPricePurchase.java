package unnamed;

/** Buys quantity of an item at its second price (currency 2, the second currency's own slot). */
public class SecondPricePurchase extends FirstPricePurchase {
   SecondPricePurchase(int itemId, int quantity) {
      super(itemId, quantity);
      // Set after super(), so this currency is the one kept.
      this.currency = 2;
   }
}
