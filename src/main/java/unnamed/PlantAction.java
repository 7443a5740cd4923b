package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class PlantAction  implements GameRenderer {
   PlantAction(MenuAction a0, int a1) { }
   PlantAction(String a0, int a1, ItemStack a2) { }
   public void update() { }
}
