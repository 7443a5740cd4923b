package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class CropAction implements GameRenderer {
   CropAction(int a0) { }
   public void update() { }
}
