package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class SpeechBubble  {
   SpeechBubble(int a0, String a1, byte a2) { }
   public void setPosition(int a0, int a1) {  }
}
