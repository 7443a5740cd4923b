package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Screen  {
   public static Network get() { return null; }
}
