package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Animal extends Crop {
   int age;
   SpeechBubble bubble;
   int frameRow;
   int growthStage;
   int health;
   boolean highlighted;
   boolean hungry;
   int id;
   int kindId;
   int posX;
   int posY;
   int productCount;
   boolean[] sick;
   public void spawn() {  }
}
