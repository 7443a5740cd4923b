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

   /** The animals: types 112-117. */
   private boolean readAnimalMessage(Packet packet) throws IOException {
      return false;
   }

   /** The shop, warehouse, buildings and player list: types 118-127. */
   private boolean readShopMessage(Packet packet) throws IOException {
      return false;
   }

   public void buyLand(int a0) {  }
   public void leaveFarm(short a0) {  }
   public void openStore(int a0) {  }
   public void requestShop(int a0, int a1) {  }
   public void requestUpgrade(int a0, int a1) {  }
   public void requestBuild(int a0) {  }
   public void requestUse(int a0) {  }
   public void requestList(int a0, int a1) {  }
   public void requestPage(int a0, int a1) {  }
   public void requestRefresh() {  }
   public void useItem(int a0, int a1, int a2) {  }
   public void harvest(int a0, int a1) {  }
   public void plant(int a0, int a1, short a2) {  }
   public void plant(int a0, int a1, int a2) {  }
   public void requestFarm(int a0) {  }
   public void upgradeLand(int a0, int a1) {  }
   public void useItem(int a0, int a1, short a2) {  }
   public void sellAnimal(int a0, int a1) {  }
   public void requestAnimalAction(int a0, int a1) {  }
}
