package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Profile  {
   FarmScreen farm;
   public static Profile getInstance() { return null; }
}
