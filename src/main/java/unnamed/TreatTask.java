package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class TreatTask  implements GameRenderer {
   TreatTask(FarmScreen a0, Drawer a1, int a2) { }
   public void update() { }
}
