package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class FirstPricePurchase  {
   FirstPricePurchase(int a0, int a1) { }
}
