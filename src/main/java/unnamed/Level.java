package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Level  {
   String[] bounds;
   int category;
   String count;
   String description;
   String icon;
   int iconId;
   String name;
   int produceMinutes;
   String productIcon;
   short productId;
   int[] stageImages;
}
