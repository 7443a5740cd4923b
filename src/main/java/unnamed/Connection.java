package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The outgoing side of the server link. A message is started with prepare(type), its fields are
 * written to out, and send() hands it on framed as: type (byte), length (unsigned short), fields.
 */
public class Connection {
   /**
    * One buffer for every message, so each message must be sent before the next prepare resets it.
    */
   private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
   protected final DataOutputStream out = new DataOutputStream(this.buffer);
   private byte type;
   /**
    * Null until the link is made, and again after a write fails; send then drops its messages.
    */
   protected DataOutputStream stream;

   public void prepare(byte type) {
      this.type = type;
      // Drops any fields of an earlier message that was never sent.
      this.buffer.reset();
   }

   public void send() {
      // Copied before the reset, so the buffer is free for the next message.
      byte[] fields = this.buffer.toByteArray();
      this.buffer.reset();
      if (this.stream == null) {
         return;
      }
      try {
         // The stream lock keeps the type, length and fields of two messages from interleaving.
         synchronized (this.stream) {
            this.stream.writeByte(this.type);
            // The length is an unsigned 16-bit field, so a message carries at most 65535 bytes of
            // fields.
            this.stream.writeShort(fields.length);
            this.stream.write(fields);
            this.stream.flush();
         }
      } catch (IOException e) {
         // After a failed write the link is dropped and later sends are discarded without an
         // error.
         this.stream = null;
      }
   }
   /** Reads a farm message (types 100-127) into FarmScreen; false for other types. */
   protected boolean readFarmMessage(Packet packet) {
      try {
         // Each reader returns false for types outside its range, passing the message on to the
         // next.
         return readPlotMessage(packet) || readAnimalMessage(packet) || readShopMessage(packet);
      } catch (IOException e) {
         // A short or broken message still counts as handled, so no other reader gets it.
         return true;
      }
   }

   /**
    * The farm and its plots: types 100-111. 100 the catalogue (Levels), 101 a farm (onEnter), 102
    * its stores (setData), 103 a sown plot, 104 a harvest, 105 a plot's state after an item use.
    */
   private boolean readPlotMessage(Packet packet) throws IOException {
      DataInputStream in = packet.data;
      FarmScreen farm = FarmScreen.getInstance();
      switch (packet.type) {
      case 100:
         readCatalogue(in);
         return true;
      case 101:
         if (FarmScreen.plots == null) {
            // A farm asked for anew (a visit, the way home) or after an animal is bought (onBuyItem
            // drops the plots) arrives from off the farm map with no animals: onEnter takes its own.
            FarmScreen.animals.removeAllElements();
            ObjectRegistry.mapId = ObjectRegistry.FARM_MAP - 1;
         }
         // Owner, extra rows, extra columns, level and regrow come first, then plots and animals,
         // each after an unsigned byte count.
         int owner = in.readInt();
         byte extraRows = in.readByte();
         byte extraColumns = in.readByte();
         short farmLevel = in.readShort();
         int regrow = in.readInt();
         Vector plots = new Vector();
         // An unsigned byte count, so a farm holds at most 255 plots.
         for (int n = in.readUnsignedByte(); n > 0; n--) {
            Plot plot = new Plot();
            readPlot(in, plot);
            plots.addElement(plot);
         }
         Vector animals = new Vector();
         for (int n = in.readUnsignedByte(); n > 0; n--) {
            animals.addElement(readAnimal(in));
         }
         farm.onEnter(owner, plots, animals, extraRows, extraColumns, farmLevel, regrow);
         return true;
      case 102:
         byte tierI = in.readByte();
         boolean sellMode = in.readBoolean();
         // Java evaluates arguments left to right, so the fourth list inside the call is read
         // after the bag.
         Vector seeds = readStacks(in);
         Vector warehouse = readStacks(in);
         Vector bag = readStacks(in);
         FarmScreen.setData(seeds, warehouse, bag, readStacks(in), tierI, sellMode);
         return true;
      case 103:
         farm.placeItemOnPlot(in.readShort(), in.readShort());
         return true;
      case 104:
         FarmScreen.harvestPlot(in.readShort(), in.readInt());
         return true;
      case 105:
         // An index into the current plots; that plot is rewritten in place.
         int index = in.readShort();
         // The item is read before the plot fields, in wire order; an unknown item gives null and
         // no count changes.
         ItemStack used = ItemStack.find(FarmScreen.bagItems, in.readShort());
         int left = in.readShort();
         Plot plot = (Plot) FarmScreen.plots.elementAt(index);
         // The old fertility, kept so the float text can show the change.
         int fertility = plot.fertility;
         readPlot(in, plot);
         if (used != null) {
            used.count = left;
         }
         farm.refreshPlot(index);
         FarmScreen.showFloatText(fertility, plot.fertility, plot, null);
         return true;
      default:
         return false;
      }
   }

   /** Sheet names, frames (sheet, x, y, width, height), crops, then tools and bag items. */
   private static void readCatalogue(DataInputStream in) throws IOException {
      // The sheets load from the image pack, which is closed before the frames are read.
      ImageLoader.openPack(Res.imagePack);
      // An unsigned byte count, so there are at most 255 sheets; the frame count is a signed
      // short.
      Levels.sheets = new Image[in.readUnsignedByte()];
      for (int i = 0; i < Levels.sheets.length; i++) {
         Levels.sheets[i] = ImageLoader.load(in.readUTF());
      }
      ImageLoader.closePack();
      Levels.frames = new FrameDef[in.readShort()];
      for (int i = 0; i < Levels.frames.length; i++) {
         FrameDef frame = Levels.frames[i] = new FrameDef();
         frame.sheet = in.readUnsignedByte();
         frame.x = in.readShort();
         frame.y = in.readShort();
         frame.width = in.readShort();
         frame.height = in.readShort();
      }
      // Each catalogue replaces the seed packs and their shop names.
      Levels.seedPacks = new Plant[in.readUnsignedByte()];
      // The shop lists the seed packs before the animal kinds, by these names.
      Levels.entries = new String[Levels.seedPacks.length];
      for (int i = 0; i < Levels.seedPacks.length; i++) {
         Plant pack = Levels.seedPacks[i] = new Plant();
         pack.id = in.readShort();
         pack.name = Levels.entries[i] = in.readUTF();
         pack.iconId = in.readUTF();
         pack.growHours = in.readShort();
         pack.lifeHours = in.readShort();
         pack.special = in.readBoolean();
         pack.productId = in.readShort();
         pack.rewardId = in.readShort();
         // Two int prices, read in order.
         pack.prices = new int[] { in.readInt(), in.readInt() };
         // the frame of each stage, 0 to 6 (6: dead)
         pack.stageFrames = new int[7];
         for (int s = 0; s < 7; s++) {
            pack.stageFrames[s] = in.readUnsignedByte();
         }
      }
      // Cleared first, so a second catalogue replaces the tools instead of adding to them.
      Levels.tools.removeAllElements();
      for (int n = in.readUnsignedByte(); n > 0; n--) {
         Drawer tool = new Drawer();
         tool.id = in.readShort();
         tool.name = in.readUTF();
         tool.kind = in.readByte();
         tool.target = in.readUnsignedByte();
         tool.price = in.readInt();
         tool.goldPrice = in.readInt();
         tool.forSale = in.readBoolean();
         Levels.tools.addElement(tool);
      }
   }

   /** Land type, crop (-1 none), growTime (minutes), fertility, wither, dry, infested, overgrown. */
   private static void readPlot(DataInputStream in, Plot plot) throws IOException {
      plot.landType = in.readByte();
      plot.cropId = in.readShort();
      plot.growTime = in.readInt();
      // Minutes to seconds as a long, so large values do not overflow; 90 minutes gives 5400.
      plot.elapsed = plot.growTime * 60L;
      // An unsigned byte, from 0 to 255.
      plot.fertility = in.readUnsignedByte();
      plot.wither = in.readUnsignedByte();
      plot.dry = in.readBoolean();
      plot.infested = in.readBoolean();
      plot.overgrown = in.readBoolean();
   }

   /** Id, kind, age (seconds, -1 none), health, hungry, first and second illness, products. */
   private static Animal readAnimal(DataInputStream in) throws IOException {
      int id = in.readInt();
      short kindId = in.readShort();
      Level kind = Levels.findLevel(kindId);
      // An unknown kind counts as category 4 and becomes a plain Animal.
      int category = kind == null ? 4 : kind.category;
      Animal animal;
      if (category == 1) {
         animal = new CoopAnimal();
      } else if (category == 2) {
         animal = new PenAnimal();
      } else if (category == 3) {
         animal = new WanderAnimal();
      } else {
         animal = new Animal();
      }
      animal.id = id;
      animal.kindId = kindId;
      animal.age = in.readInt();
      // An unsigned byte, from 0 to 255.
      animal.health = in.readUnsignedByte();
      animal.hungry = in.readBoolean();
      animal.sick[0] = in.readBoolean();
      animal.sick[1] = in.readBoolean();
      animal.productCount = in.readShort();
      return animal;
   }

   /** A count, then id and count of each stack; a bag item is named after its tool. */
   private static Vector readStacks(DataInputStream in) throws IOException {
      Vector list = new Vector();
      for (int n = in.readUnsignedByte(); n > 0; n--) {
         ItemStack stack = new ItemStack();
         stack.id = in.readShort();
         // The count is a short here but an int in message 118.
         stack.count = in.readShort();
         Drawer tool = FarmScreen.findDrawer(stack.id);
         // The name stays null when no tool has the id.
         stack.name = tool == null ? null : tool.name;
         list.addElement(stack);
      }
      return list;
   }

   /** A plot request: its type, the farm's id, then the given values as shorts. */
   private void sendFarm(int type, int farmId, int[] values) {
      // An int farm id, then each value as a short; an empty array sends the id alone.
      prepare((byte) type);
      try {
         this.out.writeInt(farmId);
         for (int i = 0; i < values.length; i++) {
            // writeShort keeps the low 16 bits, so -1 goes out as 0xFFFF.
            this.out.writeShort(values[i]);
         }
      } catch (IOException e) {
      }
      send();
   }

   /**
    * The animals: types 112-117. 112 sold: int animal, int coins. 113 products collected: int
    * animal, int amount. 114 item used: int animal, short item, short count left, int health,
    * boolean hungry, boolean first illness, boolean second illness. 115 products ready: byte
    * category (1 coop, 2 pen), byte slot. 116 the animal kinds (Level.readKinds).
    */
   private boolean readAnimalMessage(Packet packet) throws IOException {
      DataInputStream in = packet.data;
      switch (packet.type) {
      case 112:
         // Arguments are read left to right, in the field order above.
         FarmScreen.onAnimalSold(in.readInt(), in.readInt());
         return true;
      case 113:
         FarmScreen.collectAnimalProduct(in.readInt(), in.readInt());
         return true;
      case 114:
         // Arguments are read left to right, in the field order above.
         Feed.onUsed(in.readInt(), in.readShort(), in.readShort(), in.readInt(), in.readBoolean(), in.readBoolean(), in.readBoolean());
         return true;
      case 115:
         // The category is read first, because it picks the slots: 1 gives the harvest slots, any
         // other value the animal slots.
         byte category = in.readByte();
         FarmScreen.onSellResult(category, in.readByte(), category == 1 ? FarmScreen.harvestSlots : FarmScreen.animalSlots);
         return true;
      case 116:
         Level.readKinds(in);
         return true;
      default:
         return false;
      }
   }

   /** The shop, warehouse, buildings and player list: types 118-127. */
   private boolean readShopMessage(Packet packet) throws IOException {
      DataInputStream in = packet.data;
      switch (packet.type) {
      case 118: {
         // bought: short item id, int count, int coins, byte currency
         ItemStack stack = new ItemStack();
         stack.id = in.readShort();
         // The count is an int here, unlike the short in readStacks.
         stack.count = in.readInt();
         FarmScreen.onBuyItem(stack, in.readInt(), in.readByte());
         return true;
      }
      case 119:
         // farm id, int coins, byte currency, text
         FarmScreen.showBuyMessage(in.readInt(), in.readInt(), in.readByte(), in.readUTF());
         return true;
      case 120:
         // sold: int amount, int coins, short item id
         FarmScreen.onItemSold(in.readInt(), in.readInt(), in.readShort());
         return true;
      case 121: {
         // the farm building: short x, y, icon, byte level, short goods waiting, byte n, n * (short dx, dy)
         PlotStats stats = new PlotStats();
         stats.posX = in.readShort();
         stats.posY = in.readShort();
         stats.iconId = in.readShort();
         stats.upgradeLevel = in.readByte();
         stats.pendingCount = in.readShort();
         // An unsigned byte count, so at most 255 offset pairs; the X and Y arrays share one
         // length.
         stats.offsetsX = new int[in.readUnsignedByte()];
         stats.offsetsY = new int[stats.offsetsX.length];
         for (int i = 0; i < stats.offsetsX.length; i++) {
            stats.offsetsX[i] = in.readShort();
            stats.offsetsY[i] = in.readShort();
         }
         FarmScreen.plotStats = stats;
         return true;
      }
      case 122:
         // collected: short goods id, short amount
         FarmScreen.onHarvested(in.readShort(), in.readShort());
         return true;
      case 123: {
         // players: byte n, n * (int id, name)
         Vector players = new Vector();
         for (int n = in.readUnsignedByte(); n > 0; n--) {
            PlayerInfo player = new PlayerInfo();
            player.id = in.readInt();
            player.rawName = in.readUTF();
            players.addElement(player);
         }
         PlayerList.get().set(players);
         return true;
      }
      case 124:
         FarmScreen.showConfirmText(in.readByte(), in.readUTF());
         return true;
      case 125:
         FarmScreen.confirmAction(in.readInt(), in.readUTF());
         return true;
      case 126:
         // opens byte 0 the shop, 1 the warehouse, 2 the building's menu, 3 the shop entries, 4 the map question
         switch (in.readByte()) {
         case 0:
            FarmScreen.openShop();
            break;
         case 1:
            FarmScreen.openWarehouse();
            break;
         case 2:
            FarmScreen.showActionMenu();
            break;
         case 3:
            FarmScreen.getInstance().openSellMenu();
            break;
         default:
            // Every value from 4 up, not only 4, ends here.
            FarmScreen.openCoop();
         }
         return true;
      case 127:
         // the shop entries: byte n, n * (short id, name, text)
         Levels.shopEntries.removeAllElements();
         for (int n = in.readUnsignedByte(); n > 0; n--) {
            ShopEntry entry = new ShopEntry();
            entry.id = in.readShort();
            entry.name = in.readUTF();
            entry.text = in.readUTF();
            Levels.shopEntries.addElement(entry);
         }
         return true;
      }
      // Reached only for types that have no case above.
      return false;
   }

   /** Message 120 to the server: a command to a farm building (op), with an argument. */
   private void requestBuilding(int op, int building, int arg) {
      prepare((byte) 120);
      try {
         // Each field is a single byte, so values above 255 keep only their low 8 bits.
         this.out.writeByte(op);
         this.out.writeByte(building);
         this.out.writeByte(arg);
      } catch (IOException e) {
      }
      send();
   }

   public void buyLand(int farmId) {
      // Sends only the farm id.
      sendFarm(106, farmId, new int[0]);
   }

   /** Message 121: leaves the farm for target (-1: back where the player came from). */
   public void leaveFarm(short target) {
      prepare((byte) 121);
      try {
         // A short on the wire; -1 goes out as 0xFFFF.
         this.out.writeShort(target);
      } catch (IOException e) {
      }
      send();
   }

   public void openStore(int building) {
      requestBuilding(0, building, 0);
   }

   public void requestShop(int building, int kind) {
      requestBuilding(1, building, kind);
   }

   public void requestUpgrade(int building, int kind) {
      requestBuilding(2, building, kind);
   }

   public void requestBuild(int building) {
      requestBuilding(3, building, 0);
   }

   public void requestUse(int building) {
      requestBuilding(4, building, 0);
   }

   public void requestList(int building, int kind) {
      requestBuilding(5, building, kind);
   }

   public void requestPage(int building, int page) {
      requestBuilding(6, building, page);
   }

   /** Reloads the farm on screen. */
   public void requestRefresh() {
      // The same request as entering a farm, so the answer is a full message 101.
      requestFarm(FarmScreen.farmId);
   }

   public void useItem(int farmId, int plot, int itemId) {
      sendFarm(105, farmId, new int[] { plot, itemId });
   }

   public void harvest(int farmId, int plot) {
      sendFarm(104, farmId, new int[] { plot });
   }

   /** Sows seedId on the plot; seed -1 takes the crop off. */
   public void plant(int farmId, int plot, int seedId) {
      sendFarm(103, farmId, new int[] { plot, seedId });
   }

   public void requestFarm(int farmId) {
      sendFarm(101, farmId, new int[0]);
   }

   public void upgradeLand(int farmId, int landType) {
      sendFarm(107, farmId, new int[] { landType });
   }

   /** Collects an animal's products: 113, int farm, int animal. */
   public void sellAnimal(int farmId, int animalId) {
      sendAnimal(113, farmId, animalId);
   }

   /** Sells an animal: 112, int farm, int animal. */
   public void requestAnimalAction(int farmId, int animalId) {
      sendAnimal(112, farmId, animalId);
   }

   /**
    * An int farm id, then an int animal id.
    */
   private void sendAnimal(int type, int farmId, int animalId) {
      prepare((byte) type);
      try {
         this.out.writeInt(farmId);
         this.out.writeInt(animalId);
      } catch (IOException e) {
      }
      send();
   }
}
