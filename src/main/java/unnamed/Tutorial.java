package unnamed;

import java.util.Vector;

/**
 * The tutorial: a row of steps shown one at a time in the popup that Game.popup holds, each
 * closed by its "Tiếp" entry. The farm advances it as the player does what a step asks.
 */
public final class Tutorial {
   private static Tutorial instance;
   static boolean active;
   static boolean finished;
   static int step;
   static Menu dialog;
   private static final String[] STEPS = {
      "Chào mừng! Dùng phím 2/4/6/8 hoặc chạm để chọn.",
      "Vào nông trại, đi tới ô đất và nhấn 5 để chăm sóc.",
      "Gieo hạt, tưới nước rồi thu hoạch khi cây chín.",
      "Mua hạt giống và vật nuôi ở cửa hàng."
   };

   public static Tutorial getInstance() {
      if (instance == null) {
         instance = new Tutorial();
      }
      return instance;
   }

   public void start() {
      active = true;
      finished = false;
      step = 0;
      Game.tutorial = this;
      Game.tutorialOn = true;
      showStep();
   }

   /**
    * A fresh popup each time replaces whatever Game.popup holds. step must be inside STEPS.
    */
   private static void showStep() {
      Vector items = new Vector();
      items.addElement(new MenuItem(Res.labelNext, new Action() {
         public void update() {
            advance();
         }
      }));
      dialog = new Menu(null, STEPS[step], items);
      Game.popup = dialog;
   }

   /** Goes to the next step; after the last one the tutorial is finished. */
   public static void advance() {
      // A "Tiếp" chosen after the end, or before start, does nothing.
      if (!active) {
         return;
      }
      // step is incremented on the last step too, so it ends equal to STEPS.length. The active
      // checks keep showStep from reading past the array.
      if (++step < STEPS.length) {
         showStep();
      } else {
         active = false;
         finished = true;
         // Closes the popup only if it is still this tutorial's dialog, so a popup opened over it
         // stays.
         if (Game.popup == dialog) {
            Game.popup = null;
         }
         dialog = null;
      }
   }

   /** Shows the current step again over the named panel. */
   public void attach(String panel) {
      if (active) {
         showStep();
      }
   }
}
