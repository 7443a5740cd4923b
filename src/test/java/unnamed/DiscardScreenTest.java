package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DiscardScreenTest {
   static Emu.Server server;
   static Vector inbox;
   static DiscardScreen t;

   @BeforeClass
   public static void start() throws Exception {
      Emu.init();
      Game.screenWidth = 240;
      Game.screenHeight = 320;
      Game.centerX = 120;
      Game.centerY = 160;
      Pooh.player.id = 1;
      server = new Emu.Server();
      Network.getInstance().connect(server.address());
      server.accept();
      inbox = (Vector) get(Network.getInstance(), "inbox");
   }

   static Object get(Object o, String name) throws Exception {
      Class c = o instanceof Class ? (Class) o : o.getClass();
      for (; ; c = c.getSuperclass()) {
         try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o instanceof Class ? null : o);
         } catch (NoSuchFieldException e) {
         }
      }
   }

   static byte[] b(int... v) {
      byte[] r = new byte[v.length];
      for (int i = 0; i < v.length; i++) {
         r[i] = (byte) v[i];
      }
      return r;
   }

   /** The server sends a message; one frame of the game loop takes it. */
   static void deliver(int type, Object... fields) throws Exception {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      for (Object f : fields) {
         if (f instanceof Integer) {
            out.writeInt((Integer) f);
         } else if (f instanceof Byte) {
            out.writeByte((Byte) f);
         } else if (f instanceof Boolean) {
            out.writeBoolean((Boolean) f);
         } else if (f instanceof String) {
            out.writeUTF((String) f);
         } else {
            out.write((byte[]) f);
         }
      }
      server.send(type, bytes.toByteArray());
      for (int i = 0; i < 2000 && inbox.isEmpty(); i++) {
         Thread.sleep(1);
      }
      frames(1);
   }

   static void frames(int n) {
      for (int i = 0; i < n; i++) {
         Network.getInstance().poll();
         t = DiscardScreen.instance;
         if (t != null) {
            t.handleInput();
            t.update();
         }
         Game.endFrame();
      }
   }

   static void key(int k) {
      Game.keyStates[k] = true;
      frames(1);
   }

   static void deal(int turn, int... codes) throws Exception {
      deliver(20, (byte) 0, (byte) 4, 7, 100, 1, "Me", 5, false, 2, "B", 0, false, 3, "C", 0, true, 4, "D", 0, false);
      deliver(21, (byte) 30, turn, 2, b(codes));
      frames(20);
   }

   static Tile[] hand() throws Exception {
      return (Tile[]) get(t, "handTiles");
   }

   static void shot(String name) throws Exception {
      Image img = Image.createImage(240, 320);
      t.paint(img.getGraphics());
      java.awt.image.BufferedImage bi = (java.awt.image.BufferedImage) ((org.microemu.device.j2se.J2SEMutableImage) img).getImage();
      javax.imageio.ImageIO.write(bi, "png", new java.io.File("/tmp/scratch/" + name + ".png"));
   }

   @Test
   public void t01_joinAndDeal() throws Exception {
      deal(1, 51, 4, 0, 8, 13, 14, 15, 20, 33, 46);
      assertEquals(Game.currentScreen, t);
      Tile[] h = hand();
      StringBuffer s = new StringBuffer();
      for (int i = 0; i < 10; i++) s.append(h[i].code + "/" + h[i].group + " ");
      System.out.println(s);
      key(2);
      key(6);
      key(6);
      key(2);
      shot("deal");
   }
}
