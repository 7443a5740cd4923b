package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ExitAction  implements GameRenderer {
   public void update() { }
}
