package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class MenuStack  {
   MenuStack top;
   String title;
   public void push(String a0, GameRenderer a1, int a2) {  }
}
