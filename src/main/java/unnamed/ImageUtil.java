package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ImageUtil  {
   public static Image createImage(byte[] a0) { return null; }
}
