package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class SecondPricePurchase  {
   SecondPricePurchase(int a0, int a1) { }
}
