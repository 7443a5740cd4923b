package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class OwnerRunnable implements Runnable {
   OwnerRunnable(ThreadStartAction a0) { }
   public void run() { }
}
