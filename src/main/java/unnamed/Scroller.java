package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Scroller  {
   public void init(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) {  }
}
