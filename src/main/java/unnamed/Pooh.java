package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Pooh  {
   static javax.microedition.midlet.MIDlet midlet;
   static Entity player;
}
