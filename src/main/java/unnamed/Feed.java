package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Feed  implements GameRenderer {
   Feed(FarmScreen a0, Drawer a1, short a2, Animal a3) { }
   public void update() { }
}
