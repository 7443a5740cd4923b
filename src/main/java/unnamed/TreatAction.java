package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class TreatAction implements GameRenderer {
   public void update() { }
}
