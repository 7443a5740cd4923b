package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ShowCoop  implements GameRenderer {
   ShowCoop(FarmScreen a0) { }
   public void update() { }
}
