package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class PenAnimal extends GroupAnimal {
   static int baseRows;
   static Cell origin;
   static int selected;
}
