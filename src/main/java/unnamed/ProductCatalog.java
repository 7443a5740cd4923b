package unnamed;

/**
 * The products that the panel's product entries (ProductInfoItem) describe; log out empties it.
 */
final class ProductCatalog {
   static Plant[] products = new Plant[0];

   public static void reset() {
      // The array is left empty rather than null, so callers can still read its length.
      products = new Plant[0];
   }
}
