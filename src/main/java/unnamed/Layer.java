/*
 * A bare holder of one int, height; the class declares no methods.
 */
package unnamed;

public class Layer {
   int height;
}
