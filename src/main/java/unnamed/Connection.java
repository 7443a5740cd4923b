package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The outgoing side of the server link. A message is started with prepare(type), its fields are
 * written to out, and send() hands it on framed as: type (byte), length (unsigned short), fields.
 */
public class Connection {
   private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
   protected final DataOutputStream out = new DataOutputStream(this.buffer);
   private byte type;
   protected DataOutputStream stream;

   public void prepare(byte type) {
      this.type = type;
      this.buffer.reset();
   }

   public void send() {
      byte[] fields = this.buffer.toByteArray();
      this.buffer.reset();
      if (this.stream == null) {
         return;
      }
      try {
         synchronized (this.stream) {
            this.stream.writeByte(this.type);
            this.stream.writeShort(fields.length);
            this.stream.write(fields);
            this.stream.flush();
         }
      } catch (IOException e) {
         this.stream = null;
      }
   }
   /** Reads a farm message (types 100-127) into FarmScreen; false for other types. */
   protected boolean readFarmMessage(Packet packet) {
      try {
         return readPlotMessage(packet) || readAnimalMessage(packet) || readShopMessage(packet);
      } catch (IOException e) {
         return true;
      }
   }

   /** The farm and its plots: types 100-111. */
   private boolean readPlotMessage(Packet packet) throws IOException {
      return false;
   }

   /**
    * The animals: types 112-117. 112 sold: int animal, int coins. 113 products collected: int
    * animal, int amount. 114 item used: int animal, short item, int health, boolean hungry,
    * boolean first illness, boolean second illness. 115 products ready: byte category (1 coop,
    * 2 pen), byte slot.
    */
   private boolean readAnimalMessage(Packet packet) throws IOException {
      switch (packet.type) {
      case 112:
         FarmScreen.onAnimalSold(packet.data.readInt(), packet.data.readInt());
         return true;
      case 113:
         FarmScreen.collectAnimalProduct(packet.data.readInt(), packet.data.readInt());
         return true;
      case 114:
         Feed.onUsed(packet.data.readInt(), packet.data.readShort(), packet.data.readInt(), packet.data.readBoolean(), packet.data.readBoolean(), packet.data.readBoolean());
         return true;
      case 115:
         byte category = packet.data.readByte();
         FarmScreen.onSellResult(category, packet.data.readByte(), category == 1 ? FarmScreen.harvestSlots : FarmScreen.animalSlots);
         return true;
      default:
         return false;
      }
   }

   /** The shop, warehouse, buildings and player list: types 118-127. */
   private boolean readShopMessage(Packet packet) throws IOException {
      java.io.DataInputStream in = packet.data;
      switch (packet.type) {
      case 118: {
         // bought: short item id, int count, int coins, byte currency
         ItemStack stack = new ItemStack();
         stack.id = in.readShort();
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
         stats.offsetsX = new int[in.readByte()];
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
         // players: short n, n * (int id, name)
         java.util.Vector players = new java.util.Vector();
         for (int n = in.readShort(); n > 0; n--) {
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
         // a store opens: byte 0 the shop, 1 the warehouse
         if (in.readByte() == 0) {
            FarmScreen.openShop();
         } else {
            FarmScreen.openWarehouse();
         }
         return true;
      }
      return false;
   }

   /** Message 120 to the server: a command to a farm building (op), with an argument. */
   private void requestBuilding(int op, int building, int arg) {
      prepare((byte) 120);
      try {
         this.out.writeByte(op);
         this.out.writeByte(building);
         this.out.writeByte(arg);
      } catch (IOException e) {
      }
      send();
   }

   public void buyLand(int a0) {  }
   /** Message 121: leaves the farm for target (-1: back where the player came from). */
   public void leaveFarm(short target) {
      prepare((byte) 121);
      try {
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
      requestFarm(FarmScreen.farmId);
   }
   public void useItem(int a0, int a1, int a2) {  }
   public void harvest(int a0, int a1) {  }
   public void plant(int a0, int a1, short a2) {  }
   public void plant(int a0, int a1, int a2) {  }
   public void requestFarm(int a0) {  }
   public void upgradeLand(int a0, int a1) {  }
   public void useItem(int a0, int a1, short a2) {  }
   /** Collects an animal's products: 113, int farm, int animal. */
   public void sellAnimal(int farmId, int animalId) {
      sendAnimal(113, farmId, animalId);
   }

   /** Sells an animal: 112, int farm, int animal. */
   public void requestAnimalAction(int farmId, int animalId) {
      sendAnimal(112, farmId, animalId);
   }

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
