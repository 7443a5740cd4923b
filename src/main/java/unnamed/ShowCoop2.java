package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ShowCoop2  implements GameRenderer {
   ShowCoop2(FarmScreen a0, Plot a1) { }
   public void update() { }
}
