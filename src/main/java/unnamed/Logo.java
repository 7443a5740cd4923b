/*
 * Keeps one image in a static field for other code to read.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Logo {
   static Image image;
}
