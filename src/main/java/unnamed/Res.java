/*
 * Keeps the game's Vietnamese interface texts as static String fields, grouped by use: general
 * dialog words and currencies, the card table's labels and messages, trade and invite texts, and
 * the farm's menus, prompts, statuses and tabs. The fields are not final, so assigning one changes
 * the text wherever it is read next.
 */
package unnamed;

/**
 * The program's texts and resource paths.
 */
public final class Res {
   /**
    * Five entries: four numbered tables, and the tutorial at index 4.
    */
   static String[] levelNames = { "Bàn 1", "Bàn 2", "Bàn 3", "Bàn 4", "Hướng dẫn" };
   static String loadingIcon = "Đang tải...";
   static String imagePack = "farm";
   static String backText = "Chọn";
   static String shopText = "Thoát";
   static String okText = "OK";
   static String yesText = "Có";
   static String noText = "Không";
   static String closeText = "Đóng";
   /**
    * Names of the two currencies, xu first and lượng second.
    */
   static String firstCurrency = "xu";
   static String secondCurrency = "lượng";
   static String paymentTitle = "Thanh toán";

   /**
    * Labels and error texts of the card table, from melding and winning to moves refused out of
    * turn or with too few or too many tiles.
    */
   static String meldLabel = "Ăn";
   static String quitLabel = "Thoát";
   static String winLabel = "Hạ";
   static String cannotDiscardText = "Không đánh được quân này";
   static String dealInText = "Đền";
   static String discardRejectedText = "Không đánh được";
   static String invalidMeldText = "Không hợp lệ";
   static String loserText = "Thua";
   static String meldRejectedText = "Không hạ được";
   static String notYourTurnText = "Chưa đến lượt";
   static String nothingSelectedText = "Chưa chọn quân nào";
   static String ronWinText = "Ù";
   static String selectOneText = "Chọn một quân";
   static String tooFewTilesText = "Chưa đủ quân";
   static String tooManyTilesText = "Quá nhiều quân";
   static String winnerText = "Thắng";
   static String withdrawnText = "Bỏ cuộc";

   /**
    * Starts with a space so it can follow a number directly; rangeLabel ends with one so a price
    * can follow it.
    */
   static String countSuffix = " con";
   static String rangeLabel = "Giá: ";
   static String failText = "Thất bại";
   static String successText = "Thành công";
   /**
    * Ends with a space so a name can follow it.
    */
   static String invitePrefix = "Lời mời từ ";
   static String inviteSuffix = "Đồng ý?";
   static String openMenuText = "Mở menu?";
   static String tradeTitle = "Giao dịch";

   static String labelBuild = "Xây";
   static String labelClose = "Đóng";
   static String labelCollect = "Thu";
   static String labelDone = "Xong";
   static String labelEnter = "Vào";
   static String labelInfo = "Thông tin";
   static String labelLandType1 = "Đất đỏ";
   static String labelLandType2 = "Đất đen";
   static String labelLeave = "Rời";
   static String labelMainMenu = "Menu";
   static String labelNext = "Tiếp";
   static String labelPlayers = "Người chơi";
   static String labelPlotAction = "Dọn đất";
   static String labelReady = "Sẵn sàng";
   static String labelSelect = "Chọn";
   static String labelSell = "Bán";
   static String labelSow = "Gieo hạt";
   static String labelStorage = "Kho";
   static String labelUnlock = "Mở khóa";
   static String labelWaiting = "Đang chờ";
   static String msgClearPlot = "Cây đang sống. Dọn đất?";
   static String msgGoToMap = "Đi ra bản đồ?";
   static String msgLeaveFarm = "Rời nông trại?";
   static String msgNotEnough = "Không đủ";
   static String msgNotOwnFarm = "Không phải nông trại của bạn";
   static String msgOutOfItem = "Hết";
   static String msgPlayerNotFound = "Không tìm thấy người chơi";
   /**
    * These two go around a count: "Đã bán " + 3 + " vật phẩm" gives "Đã bán 3 vật phẩm".
    */
   static String msgSoldPrefix = "Đã bán ";
   static String msgSoldSuffix = " vật phẩm";
   /**
    * Both end with a space so an item name can follow.
    */
   static String prefixType1 = "Hạt ";
   static String prefixType2 = "Con ";
   static String promptConfirm = "Bạn có muốn";
   /**
    * Status words: two illnesses, hunger and weakness.
    */
   static String statusFirstIllness = "Tiêu chảy";
   static String statusHungry = "Đói";
   static String statusSecondIllness = "Cúm";
   static String statusWeak = "Yếu";
   static String tabSeeds = "Hạt giống";
   static String tabShop = "Cửa hàng";
   static String tabStock = "Kho hạt";
   static String tabTools = "Dụng cụ";
   static String tabUpgrades = "Nâng cấp";
   static String tabWarehouse = "Nhà kho";

   /** The folder that the /on images are under. */
   public static String basePath() {
      return "";
   }

   /**
    * Unlike the fields, this is a method, so it returns the same literal on each call and cannot
    * be reassigned.
    */
   public static String pointsLabel() {
      return "Điểm";
   }
}
