package unnamed;

/** A frame of the catalogue's art: the sheet it is cut from (imageId) and its place there. */
public final class FrameInfo {
   /**
    * The frame is the srcX, srcY, width by height box of that sheet.
    */
   int imageId;
   int srcX;
   int srcY;
   int width;
   int height;
}
