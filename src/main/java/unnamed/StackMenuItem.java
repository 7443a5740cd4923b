package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class StackMenuItem  {
   StackMenuItem(String a0, StackAction a1, ItemStack a2) { }
}
