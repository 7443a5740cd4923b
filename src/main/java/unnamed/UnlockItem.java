package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class UnlockItem  {
   UnlockItem(String a0, FarmScreen a1) { }
}
