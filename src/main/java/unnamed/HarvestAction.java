package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class HarvestAction implements GameRenderer {
   public void update() { }
}
