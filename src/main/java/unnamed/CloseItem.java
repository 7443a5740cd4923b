package unnamed;

/** A menu entry that only closes its popup. */
final class CloseItem extends MenuItem {
   CloseItem(String label) {
      // A null action, so choosing the entry does nothing but close.
      super(label, (Action) null);
   }
}
