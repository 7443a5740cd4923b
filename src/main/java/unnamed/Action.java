/*
 * Declares one no-argument callback, update, which menu entries and background tasks implement.
 */
package unnamed;

public interface Action {
   void update();
}
