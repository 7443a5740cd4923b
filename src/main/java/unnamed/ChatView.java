package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ChatView  {
   String text;
   public String addLine(String a0) { return null; }
   public void setText(String a0) {  }
}
