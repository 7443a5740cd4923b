package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Dialog extends Entity {
   int typeId;
   Dialog(int a0, int a1, int a2, String a3) { }
   Dialog(int a0, int a1, int a2, int a3) { }
   Dialog() { }
}
