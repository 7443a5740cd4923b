package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class TreatA  implements GameRenderer {
   TreatA(FarmScreen a0, Animal a1) { }
   public void update() { }
}
