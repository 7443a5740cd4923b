package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class WanderAnimal extends Animal {
   static int selected;
}
