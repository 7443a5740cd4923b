package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class ShopAnimalItem  {
   ShopAnimalItem(String a0, int a1, Level a2, int a3) { }
}
