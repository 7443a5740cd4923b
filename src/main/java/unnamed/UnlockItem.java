package unnamed;

/** The upgrades tab's entry: its label tells whether the unlock is ready; it runs onButton 2. */
final class UnlockItem extends MenuItem {
   UnlockItem(String label, FarmScreen farm) {
      super(label, 2, farm);
   }
}
