package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Particle  {
   EffectA effect;
   int groundY;
   int height;
   short itemId;
   int mode;
   int speedX;
   int speedY;
   Particle(int a0, int a1) { }
}
