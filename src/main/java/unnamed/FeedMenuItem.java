package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class FeedMenuItem  {
   FeedMenuItem(String a0, FeedAction a1, Drawer a2) { }
}
