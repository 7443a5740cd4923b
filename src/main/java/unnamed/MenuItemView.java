/*
 * Holds a single height value and has no behaviour of its own.
 */
package unnamed;

public class MenuItemView {
   int height;
}
