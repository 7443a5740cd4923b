package unnamed;

public class Connection {
   public void prepare(byte a0) {  }
   public void send() {  }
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
