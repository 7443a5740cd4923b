package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Window-less MicroEmulator device for the tests, and a server socket that speaks the client's framing. */
public final class Emu {
   private static boolean initialized;

   public static synchronized void init() {
      if (initialized) {
         return;
      }
      initialized = true;
      // Set first, so the emulator opens no window.
      System.setProperty("java.awt.headless", "true");
      EmulatorContext context = new EmulatorContext() {
         private final DisplayComponent displayComponent = new NoUiDisplayComponent();
         private final InputMethod inputMethod = new J2SEInputMethod();
         private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
         private final FontManager fontManager = new J2SEFontManager();
         public DisplayComponent getDisplayComponent() { return displayComponent; }
         public InputMethod getDeviceInputMethod() { return inputMethod; }
         public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
         public FontManager getDeviceFontManager() { return fontManager; }
         public java.io.InputStream getResourceAsStream(String name) { return Emu.class.getResourceAsStream(name); }
         public boolean platformRequest(String url) { return false; }
      };
      Common common = new Common(context);
      // Record stores live in memory, so runs leave nothing on disk.
      common.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--device", "device240/device.xml")),
            new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
   }

   private static Server server;
   /** The screen and the session's state just after the start. */
   static BaseScreen startScreen;
   static boolean startRunning;

   /**
    * Starts the program as the device does (the MIDlet Pooh, with the server setting pointing at a
    * server socket of the test's own), once per test run. The game loop is then driven by the
    * tests, one step() a frame.
    */
   public static synchronized Server program() throws Exception {
      // Only the first call starts the program. Later calls return the same server, so state
      // carries across tests and test classes.
      if (server == null) {
         init();
         server = new Server();
         // Set before the MIDlet starts, since the client takes the server address from this
         // property.
         System.setProperty("pooh.server", server.address());
         Pooh pooh = new Pooh();
         // Made current before startApp, so images and painting in startup find it.
         setCurrent(pooh);
         pooh.startApp();
         // Blocks until the client connects, at most 10 s.
         server.accept();
         // Stops the canvas's own loop so that only the tests step frames. The sleep gives the
         // loop time to end.
         Game.canvas.running = false;
         Thread.sleep(200);
         startScreen = Game.currentScreen;
         startRunning = Game.session.running;
      }
      return server;
   }

   /** Runs frames until the condition holds (at most 3 s). */
   public static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
      // 300 frames with 10 ms pauses: about 3 s plus the frames' own time.
      for (int i = 0; i < 300; i++) {
         Game.canvas.step();
         if (condition.getAsBoolean()) {
            return true;
         }
         Thread.sleep(10);
      }
      return false;
   }

   /** Presses and releases a key on the canvas, with a frame between. */
   public static void key(int keyCode) {
      Game.canvas.keyPressed(keyCode);
      Game.canvas.step();
      Game.canvas.keyReleased(keyCode);
   }

   /** A tap on the canvas at x, y: press, a frame, release, a frame. */
   public static void tap(int x, int y) {
      Game.canvas.pointerPressed(x, y);
      Game.canvas.step();
      Game.canvas.pointerReleased(x, y);
      Game.canvas.step();
   }

   /** Chooses entry i of the open popup with keys 8 and 5. */
   public static void choose(int i) {
      for (int k = 0; k < i; k++) {
         key(javax.microedition.lcdui.Canvas.KEY_NUM8);
      }
      key(javax.microedition.lcdui.Canvas.KEY_NUM5);
   }

   /** The labels of the open popup's entries, each followed by ';'. */
   public static String labels() {
      StringBuffer b = new StringBuffer();
      for (int i = 0; i < Game.popup.items.size(); i++) {
         b.append(((MenuItem) Game.popup.items.elementAt(i)).label).append(';');
      }
      return b.toString();
   }

   /** Builds a message's fields. */
   public static byte[] fields(Object... values) throws IOException {
      java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      for (Object v : values) {
         if (v instanceof Byte) out.writeByte((Byte) v);
         else if (v instanceof Short) out.writeShort((Short) v);
         else if (v instanceof Integer) out.writeInt((Integer) v);
         else if (v instanceof Boolean) out.writeBoolean((Boolean) v);
         else out.writeUTF((String) v);
      }
      return bytes.toByteArray();
   }

   /** Makes m the current MIDlet (images and painting go through it). */
   public static void setCurrent(MIDlet m) {
      MIDletBridge.setCurrentMIDlet(m);
   }

   /** A one-client server socket; messages are framed as type (byte), length (unsigned short), fields. */
   public static final class Server {
      private final ServerSocket server;
      private Socket client;
      private DataInputStream in;
      private DataOutputStream out;

      public Server() throws IOException {
         // Port 0 takes any free port; address() reports the one chosen.
         server = new ServerSocket(0);
         // accept fails after 10 s instead of hanging a test.
         server.setSoTimeout(10000);
      }

      public String address() {
         return "socket://localhost:" + server.getLocalPort();
      }

      public void accept() throws IOException {
         client = server.accept();
         client.setSoTimeout(10000);
         in = new DataInputStream(client.getInputStream());
         out = new DataOutputStream(client.getOutputStream());
      }

      /** Reads messages until one of the given type arrives; returns a reader over its fields. */
      public DataInputStream await(int type) throws IOException {
         while (true) {
            // Messages of other types are skipped. If the wanted type never comes, a read fails
            // after the 10 s timeout.
            int t = in.readByte();
            byte[] fields = new byte[in.readUnsignedShort()];
            in.readFully(fields);
            if (t == type) {
               return new DataInputStream(new java.io.ByteArrayInputStream(fields));
            }
         }
      }

      /** Drops the client's messages that have arrived so far. */
      public void drain() throws IOException {
         // Drops only what has arrived. A message whose rest is still on the way blocks until it
         // comes or times out.
         while (in.available() > 0) {
            in.readByte();
            in.skipBytes(in.readUnsignedShort());
         }
      }

      /** Sends a message whose fields were written to the returned stream's buffer by the caller. */
      public void send(int type, byte[] fields) throws IOException {
         out.writeByte(type);
         // The length is an unsigned short, so fields over 65535 bytes do not fit a frame.
         out.writeShort(fields.length);
         out.write(fields);
         out.flush();
      }

      public void close() throws IOException {
         if (client != null) {
            client.close();
         }
         server.close();
      }
   }
}
