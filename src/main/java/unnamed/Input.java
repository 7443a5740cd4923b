package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Input  {
   public static Input getInstance() { return null; }
   public void reset() {  }
   public void cancel() {  }
}
