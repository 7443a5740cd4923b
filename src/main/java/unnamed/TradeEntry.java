package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class TradeEntry  {
   TradeEntry(Plant a0, byte a1, byte a2, int a3, short a4) { }
}
