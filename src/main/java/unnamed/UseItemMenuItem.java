package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class UseItemMenuItem  {
   UseItemMenuItem(String a0, UseItemAction a1, Drawer a2) { }
}
