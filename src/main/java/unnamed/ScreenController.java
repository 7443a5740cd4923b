package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ScreenController  {
   public void send(byte a0) {  }
   public void commit() {  }
   public void open(int a0) {  }
   public void openScreen(int a0) {  }
   public void goTo(short a0) {  }
   public void request(short a0, int a1) {  }
   public void openTab(int a0) {  }
   public void showScreen(int a0) {  }
}
