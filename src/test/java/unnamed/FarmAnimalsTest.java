package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** The farm's animals through the running program: farm messages in, keys, requests out. */
public class FarmAnimalsTest {
   /**
    * One program and server serve every test in the class, so whatever one test leaves behind can
    * be seen by the next.
    */
   static Emu.Server server;
   static final int ME = 42;
   static final int HEN = 50, SHEEP = 55, DOG = 57, FISH = 54;

   @Before
   public void setUp() throws Exception {
      // The program starts and the catalogue loads only once. The lines after this block reset the
      // popups and particles that each test depends on.
      if (server == null) {
         server = Emu.program();
         server.send(1, Emu.fields(ME, "Pooh", 500, 7));
         // sheet 0 "crops"; tools: 130 hen food, 131 fish food, 132 medicine (any animal), 133 tonic (not fish), 111 fertilizer
         Vector c = list((byte) 1, "crops", (short) 0, (byte) 0, (byte) 5);
         // Each tool takes four values: id, name, kind, target. Hen food targets 1 and fish food
         // targets 4, which are the hen's and the fish's categories in the kinds below.
         tool(c, 130, "Thóc", 5, 1, 131, "Cám cá", 5, 4, 132, "Thuốc", 4, 101, 133, "Bổ", 6, 100, 111, "Phân", 2, 0);
         send(100, c);
         Vector k = list((byte) 4);
         // Each kind takes three values: id, category, slot icon. Only the hen has icon 0; the dog
         // and the fish have -1.
         kind(k, HEN, 1, 0, SHEEP, 2, 0, DOG, 3, -1, FISH, 4, -1);
         // The kinds arrive as answer 116, so one frame runs after they land.
         answer(116, k.toArray());
      }
      // Clears what an earlier test may have left open or flying, since the program is shared.
      Game.popup = Game.dialog = null;
      FarmScreen.getInstance();
      FarmScreen.particles[0].removeAllElements();
      FarmScreen.particles[1].removeAllElements();
   }

   static Vector list(Object... v) {
      Vector l = new Vector();
      for (int i = 0; i < v.length; i++) l.addElement(v[i]);
      return l;
   }

   /** Tools of id, name, kind, target. */
   static void tool(Vector c, Object... t) {
      // The casts turn the boxed Integers into the widths the record uses: a short id and byte
      // kind and target. The last three fields, 5, 0 and true, are the same for every tool.
      for (int i = 0; i < t.length; i += 4)
         c.addAll(list((short) (int) (Integer) t[i], t[i + 1], (byte) (int) (Integer) t[i + 2], (byte) (int) (Integer) t[i + 3], 5, 0, true));
   }

   /** Kinds of id, category, slot icon: 30 minutes, their product has their id, three stages drawn from sheet 0, prices 20 and 3. */
   static void kind(Vector k, int... v) {
      // Steps by three to match id, category, icon. Every kind gets the same 30 minutes and prices
      // 20 and 3.
      for (int i = 0; i < v.length; i += 3)
         k.addAll(list((short) v[i], "K" + v[i], "", (byte) v[i + 1], (short) 30, (short) v[i], "p", (short) v[i + 2], (byte) 3,
               (short) 0, (short) 0, (short) 0, "", "1", "5", "9", 20, 3));
   }

   static void send(int type, Vector fields) throws Exception {
      server.send(type, Emu.fields(fields.toArray()));
   }

   /** An animal record: id, kind, age, health, hungry, first and second illness, products. */
   static Object[] animal(int id, int kind, int health, boolean hungry, boolean sick0, boolean sick1, int products) {
      // Age is always 100. The boxed widths (short kind, byte health, short products) match the
      // record.
      return new Object[] { id, (short) kind, 100, (byte) health, hungry, sick0, sick1, (short) products };
   }

   /** Goes home (screen 4) to the player's own farm (one empty plot) with these animals; bag 130 x4, 131 x3, 132 x2, 133, 111. */
   static FarmScreen enter(Object[]... animals) throws Exception {
      // Drops earlier requests so that the await below reads the 101 that this visit sends.
      server.drain();
      ScreenManager.getInstance().open(4);
      assertEquals(ME, server.await(101).readInt());
      // Farm header, then one plot: land 1, no crop (-1), fertility 100. The last byte counts the
      // animal records that follow.
      Vector f = list(ME, (byte) 0, (byte) 0, (short) 0, 0, (byte) 1, (byte) 1, (short) -1, 0, (byte) 100, (byte) 0, false, false, false, (byte) animals.length);
      for (int i = 0; i < animals.length; i++) f.addAll(list(animals[i]));
      send(101, f);
      // Stores: no seeds, an empty warehouse, five bag pairs of id and count, and no stash.
      send(102, list((byte) 0, false, (byte) 0, (byte) 0, (byte) 5, (short) 130, (short) 4, (short) 131, (short) 3, (short) 132, (short) 2,
            (short) 133, (short) 1, (short) 111, (short) 1, (byte) 0));
      // Gives both messages time to arrive; two frames lay out the farm.
      Thread.sleep(50);
      frames(2);
      assertEquals(animals.length, ObjectRegistry.actors.size());
      // Moves every animal away from the player so that none is picked before a test calls near.
      for (int i = 0; i < animals.length; i++) far(animal(i));
      return FarmScreen.getInstance();
   }

   static Animal animal(int i) {
      return (Animal) FarmScreen.animals.elementAt(i);
   }

   static void far(Animal a) {
      // The bounds, position and target all get one value, so the animal has nowhere else to go.
      a.minX = a.maxX = a.posX = a.targetX = 30;
      a.minY = a.maxY = a.posY = a.targetY = 30;
   }

   /** Puts the animal in front of the player, which picks it. */
   static void near(Animal a) {
      // One step of 16 to the player's right. Direction 0 faces that way, which makes the animal
      // the selection.
      a.minX = a.maxX = a.posX = a.targetX = Pooh.player.posX + 16;
      a.minY = a.maxY = a.posY = a.targetY = Pooh.player.posY;
      Pooh.player.direction = 0;
      frames(1);
      assertSame(a, ObjectRegistry.selected);
   }

   static void frames(int n) {
      for (int i = 0; i < n; i++) Game.canvas.step();
   }

   /** Frames until thrown food has landed (ObjectRegistry.update runs the particles). */
   static void flight() {
      // Takes the first piece while it is still flying, because the frames below may remove it
      // from the list.
      Particle p = (Particle) ObjectRegistry.particles.elementAt(0);
      frames(30);
      assertEquals("landed", p.groundY, p.y);
   }


   /** Request t: farm id, animal id, and for 114 the item. */
   static String request(int t) throws Exception {
      DataInputStream in = server.await(t);
      // Only request 114 carries the item as a third field.
      return in.readInt() + "," + in.readInt() + (t == 114 ? "," + in.readShort() : "");
   }

   static void answer(int type, Object... fields) throws Exception {
      server.send(type, Emu.fields(fields));
      // Waits for the message, then runs one frame so it is handled before the asserts.
      Thread.sleep(50);
      frames(1);
   }

   @Test
   public void visitByThePlayerListShowsThatFarmAloneAndHomeAgain() throws Exception {
      Object[] hen = animal(1, HEN, 100, false, false, false, 0);
      FarmScreen farm = enter(hen, animal(2, HEN, 100, false, false, false, 0));
      farm.onButton(15); // the player list
      server.await(125);
      answer(123, (byte) 1, 9, "Bob");
      Emu.choose(0);
      assertEquals(9, server.await(101).readInt());
      // A tier byte of 1 gives 21 columns, against 20 for a farm without tiers.
      answer(101, 9, (byte) 0, (byte) 1, (short) 0, 0, (byte) 0, (byte) 0); // a tier more, no plots, no animals
      assertEquals(21, ObjectRegistry.cols);
      assertEquals(0, ObjectRegistry.actors.size());
      enter(hen, hen); // home: its two hens, on its own map
      assertEquals(20, ObjectRegistry.cols);
   }

   @Test
   public void animalMenuThrowsFoodMedicatesAndSells() throws Exception {
      enter(animal(1, HEN, 80, true, true, false, 0));
      Animal hen = animal(0);
      near(hen);
      Emu.key(Canvas.KEY_NUM5);
      // The counts come from the bag. Fish food and fertilizer are absent because they are not for
      // a hen.
      assertEquals("Thóc(4);Thuốc(2);Bổ(1);" + Res.labelSell + ";", Emu.labels());
      Emu.choose(0); // three pieces of food fly, land by the hen and are given to it
      assertEquals(3, FarmScreen.particles[0].size());
      flight();
      // One request per piece of food, each for item 130.
      for (int i = 0; i < 3; i++) assertEquals(ME + ",1,130", request(114));
      // The server leaves 1 of item 130: the bag had 4 and three pieces flew.
      answer(114, 1, (short) 130, (short) 1, 80, false, true, false);
      assertFalse(hen.hungry);
      assertEquals(1, Feed.bagItem(130).count);
      // Landed food is cleared after FoodFlight.LYING frames.
      frames(FoodFlight.LYING);
      assertEquals(0, ObjectRegistry.particles.size());
      Emu.key(Canvas.KEY_NUM5);
      Emu.choose(1); // the medicine: the player acts on the hen
      assertEquals(4, FarmScreen.actionState);
      assertEquals(ME + ",1,132", request(114));
      // A remaining count of 0 takes item 132 out of the bag.
      answer(114, 1, (short) 132, (short) 0, 90, false, false, false);
      assertNull(Feed.bagItem(132));
      assertFalse(hen.sick[0]);
      assertEquals(90, hen.health);
      // Twelve frames end the action; -1 means no action is running.
      frames(12);
      assertEquals(-1, FarmScreen.actionState);
      FarmScreen.farmId = 7; // on another's farm the animal is not for sale
      Emu.key(Canvas.KEY_NUM5);
      assertEquals("Thóc(1);Bổ(1);", Emu.labels());
      // Closes the menu before the key opens a new one.
      Game.popup = null;
      FarmScreen.farmId = ME;
      Emu.key(Canvas.KEY_NUM5);
      assertEquals("Thóc(1);Bổ(1);" + Res.labelSell + ";", Emu.labels()); // cured: no medicine offered
      Emu.choose(2); // sell
      assertEquals(ME + ",1", request(112));
      answer(112, 1, 900);
      assertEquals(0, FarmScreen.animals.size());
      assertEquals(0, ObjectRegistry.actors.size());
      assertNull(ObjectRegistry.selected);
      assertEquals(900, Pooh.player.currencies[0]);
   }

   @Test
   public void treatmentRoundGoesFromAnimalToAnimal() throws Exception {
      // Expected order: the hen is healthy and skipped, the sick fish comes first, the hungry
      // sheep is passed over, and the dog with health 30 comes last.
      FarmScreen farm = enter(animal(1, HEN, 100, false, false, false, 0), animal(2, FISH, 100, false, true, false, 0),
            animal(3, SHEEP, 100, true, false, false, 0), animal(4, DOG, 30, false, false, false, 0));
      farm.onListItem(10, 0);
      assertSame(animal(1), ObjectRegistry.selected); // the fish with the first illness
      assertEquals("Trị bệnh", farm.centerCommand.label);
      assertTrue(Tile.locked);
      Emu.key(Canvas.KEY_NUM5);
      assertEquals(ME + ",2,132", request(114));
      // The answer marks the fish hungry, so the round stays on it and feeds it next.
      answer(114, 2, (short) 132, (short) 1, 100, true, false, false);
      frames(12); // the action ends and the round goes on: the hungry fish gets fish food, not the hen's food first in the bag
      assertEquals("Cho ăn", farm.centerCommand.label);
      Emu.key(Canvas.KEY_NUM5);
      assertEquals(ME + ",2,131", request(114));
      answer(114, 2, (short) 131, (short) 2, 100, false, false, false);
      frames(12); // a hungry pen animal is not fed, the weak dog gets the tonic
      assertSame(animal(3), ObjectRegistry.selected);
      assertEquals("Thuốc bổ", farm.centerCommand.label);
      // Key -7 moves to the next animal. With none left, the round ends, the tiles unlock and a
      // dialog shows.
      Emu.key(-7); // next: nothing more
      assertFalse(FarmScreen.treating);
      assertFalse(Tile.locked);
      assertNotNull(Game.dialog);
   }

   @Test
   public void collectingProduceFromTheCoop() throws Exception {
      enter(animal(1, HEN, 100, false, false, false, 2), animal(2, HEN, 100, false, false, false, 0),
            animal(3, HEN, 100, false, false, false, 1), animal(4, SHEEP, 100, false, false, false, 3));
      answer(115, (byte) 1, (byte) 0); // the coop's slot 0 (hens) has products
      assertEquals(ME + ",1", request(113));
      assertEquals(ME + ",3", request(113));
      // A request clears the count at once: hen 3 had 1 product and is now at 0.
      assertEquals(0, animal(2).productCount);
      assertEquals(3, animal(3).productCount); // the pen is another slot
      Game.overlays.removeAllElements();
      // Animal 1 yields 6. The product takes the hen kind's id, 50, which gives the name suffix
      // K50.
      answer(113, 1, 6);
      ItemStack eggs = FarmScreen.findWarehouseItem(HEN);
      assertEquals(6, eggs.count);
      assertEquals(Res.prefixType1 + " K50", eggs.name);
      assertEquals(2, Game.overlays.size()); // the slot's picture and "+6"
   }

   @Test
   public void feedingTheFishAtThePond() throws Exception {
      enter(animal(1, FISH, 100, true, false, false, 0));
      int d = 0;
      while (ObjectRegistry.tiles[d] != 100) d++; // the player stands on the landing stage, water below
      // Cell index to pixel centre, 24 px a cell. For example, d 45 with 20 columns is column 5,
      // row 2, so x 132 and y 60.
      Pooh.player.posX = Pooh.player.targetX = d % ObjectRegistry.cols * 24 + 12;
      Pooh.player.posY = Pooh.player.targetY = d / ObjectRegistry.cols * 24 + 12;
      Pooh.player.direction = 0;
      frames(1);
      Emu.key(Canvas.KEY_NUM5); // command 3
      assertEquals("Cám cá;", Emu.labels());
      Emu.choose(0);
      Particle p = (Particle) FarmScreen.particles[1].elementAt(0);
      assertTrue(p.groundY >= 50 && p.groundY < 100); // into the water
      flight();
      for (int i = 0; i < 3; i++) assertEquals(ME + ",1,131", request(114));
      // Only the hen food remains, at 4, because fish food was what flew.
      FarmScreen.openMenuFor((byte) 1); // the coop's food menu
      assertEquals("Thóc(4);", Emu.labels());
      Emu.choose(0);
      assertEquals(3, FarmScreen.particles[0].size());
      frames(FoodFlight.LYING + 30); // no hen to feed: the food goes
      assertEquals(0, ObjectRegistry.particles.size());
   }

   @Test
   public void statusBubblesAndTheTimedReload() throws Exception {
      FarmScreen farm = enter(animal(1, HEN, 10, true, true, false, 0));
      // After these frames the bubble lists the illness, then hunger, then weakness, since health
      // 10 counts as weak.
      frames(251);
      assertEquals(Res.statusFirstIllness + ", " + Res.statusHungry + ", " + Res.statusWeak, animal(0).bubble.text);
      java.lang.reflect.Field last = FarmScreen.class.getDeclaredField("lastTick");
      last.setAccessible(true);
      // 301 s is just past five minutes, so the next frame asks for farm 42 again.
      last.setLong(farm, System.currentTimeMillis() - 301000); // five minutes after the farm was loaded
      frames(1);
      assertEquals(ME, server.await(101).readInt());
   }
}
