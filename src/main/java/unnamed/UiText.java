/*
 * Holds the client's interface strings, mostly Vietnamese labels, as public mutable static fields.
 * Some arrays are filled when the class initialises, with a few entries built by
 * MenuAction.fromCharCodes; many fields start as null.
 */
package unnamed;

public final class UiText {
   /**
    * Message telling the user there are not enough items and a purchase is under way.
    */
   public static String notEnoughItemsText = "Kh\u00f4ng \u0111\u1ee7 v\u1eadt ph\u1ea9m.\u0110ang mua...";
   /**
    * Fields starting as null must be assigned before use; a read before then yields null.
    */
   public static String[] menuTitles = null;
   public static String menuTitleText = null;
   public static String buyButtonText = null;
   public static String sellButtonText = null;
   public static String cancelButtonText = null;
   public static String confirmText = null;
   public static String okButtonText = null;
   public static String errorText = null;
   public static String infoText = null;
   public static String warningText = null;
   public static String hintText = null;
   public static String helpText = null;
   public static String promptText = null;
   public static String noticeText = null;
   public static String statusText = null;
   public static String pageText = null;
   /**
    * Eleven entries: the eighth is an empty string, the ninth is built by MenuAction.fromCharCodes
    * when the class loads, and the last two repeat the sixth and seventh labels.
    */
   public static String[] mainMenuItems = new String[]{"HP", "Ti\u1ec7n \u00edch", "\u0110\u0103ng xu\u1ea5t", "Auto chat", "Auto kiss", "Chuy\u1ec3n NV", "Th\u00eam NV", "", MenuAction.fromCharCodes(new int[]{9, 10}), "Chuy\u1ec3n NV", "Th\u00eam NV"};
   /**
    * Seven farm labels, such as care, farm, livestock, shop and kitchen.
    */
   public static String[] farmMenuItems = new String[]{"Ch\u0103m s\u00f3c", "N\u00f4ng tr\u1ea1i", "V\u1eadt nu\u00f4i", "Kh\u00e1c", "C\u1eeda h\u00e0ng", "Nh\u00e0 b\u1ebfp", "Thu ho\u1ea1ch kh\u1ebf"};
   public static String[] npcMenuItems = new String[]{"NPC", "Casino", "Ki\u1ec3u g\u00f5", "Hi\u1ec7u \u1ee9ng", "Ch\u00e9m c\u00f9ng BOT", "Th\u1ee9c \u0103n", "Th\u1ee9c \u0103n2"};
   public static String[] actionMenuItems = new String[]{"TKH", "Quay s\u1ed1", "L\u00e1i bu\u00f4n c\u00e1", "L\u00e1i bu\u00f4n n\u00f4ng tr\u1ea1i", "Ch\u1ecdn ki\u1ec3u g\u00f5", "Ch\u1ecdn hi\u1ec7u \u1ee9ng", "Chuy\u1ec3n map", "Khu tr\u1ed1ng", "Sao ch\u00e9p", "\u0110\u1ed5i Th\u00e0nh Ph\u1ed1"};
   /**
    * Three typing-mode names followed by four falling effects: flowers, leaves, rain and snow.
    */
   public static String[] weatherEffectNames = new String[]{"Telex", "Vin", "English", "Hoa r\u01a1i", "L\u00e1 bay", "M\u01b0a r\u01a1i", "Tuy\u1ebft r\u01a1i"};
   public static String dsText = null;
   public static String aaText = null;
   public static String[] groupNames1 = null;
   public static String[] groupNames2 = null;
   /**
    * Unlike the other groupNames fields, this one starts filled, with three entries.
    */
   public static String[] groupNames3 = new String[]{"C\u00f3", "Nh\u1eadp g\u00f3c quay:", "C\u1eeda h\u00e0ng"};
   public static String[] groupNames4 = null;
   public static String[] groupNames5 = null;
   public static String[] groupNames6 = null;
   /**
    * Labels for the NPC list, adding to it and clearing it, plus the question asked before
    * clearing.
    */
   public static String[] npcListMessages = new String[]{"Danh.S NPC", "Th\u00eam NPC", "X\u00f3a Danh.S NPC", "B\u1ea1n c\u00f3 mu\u1ed1n x\u00f3a danh s\u00e1ch NPC?"};
   /**
    * Four two-letter codes kept in this order.
    */
   public static String[] rankCodes = new String[]{"mr", "lr", "hr", "tr"};
   public static String[] groupNames7 = null;
   public static String[] groupNames8 = null;
   public static String[] groupNames9 = null;
   /**
    * Starts with an empty string and a credit line, then two entries built from char codes.
    * Entries 4 to 7 repeat the four effect names in weatherEffectNames, and the remaining entries
    * are treatment and completion status messages.
    */
   public static String[] eventMessages = new String[]{"", " - Avatar HP241 Edit By www.modsite.example"
      , MenuAction.fromCharCodes(new int[]{272, 259, 110, 103, 32, 120, 117, 7845, 116}), MenuAction.fromCharCodes(new int[]{84, 75, 72}), "Hoa r\u01a1i", "L\u00e1 bay", "M\u01b0a r\u01a1i", "Tuy\u1ebft r\u01a1i", "\u0110ang ch\u1eefa b\u1ec7nh..."
      , "H\u1ebft ti\u00eau ch\u1ea3y", "H\u1ebft thu\u1ed1c ti\u00eau ch\u1ea3y", "H\u1ebft c\u00fam", "H\u1ebft thu\u1ed1c c\u00fam"
      , "Ch\u1eefa xong", "Kh\u00f4ng c\u00f3 g\u00ec \u0111\u1ec3 l\u00e0m", "Xong"
   };
   public static String[] listNames1 = null;
   public static String[] listNames2 = null;
   public static String[] listNames3 = null;
   public static String[] listNames4 = null;
   public static String[] listNames5 = null;
   public static String[] listNames6 = null;
   public static String[] listNames7 = null;
   public static String labelS = null;
   public static String labelT = null;
   public static String labelU = null;
   public static String[][] nestedNames = null;
}
