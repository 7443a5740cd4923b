package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class TreatC  implements GameRenderer {
   TreatC(FarmScreen a0, Animal a1) { }
   public void update() { }
}
