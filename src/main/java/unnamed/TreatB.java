package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class TreatB  implements GameRenderer {
   TreatB(FarmScreen a0, Animal a1) { }
   public void update() { }
}
