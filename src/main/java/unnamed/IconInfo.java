package unnamed;

import javax.microedition.lcdui.Image;

/** A picture: a frame of the catalogue (frameId; -1 when there is none) or a whole sheet. */
public final class IconInfo {
   /**
    * -1 means image is a whole sheet, not one frame of it.
    */
   int frameId;
   Image image;

   IconInfo(int frameId, Image image) {
      this.frameId = frameId;
      this.image = image;
   }
}
