package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class SetContentAction  implements GameRenderer {
   public void update() { }
}
