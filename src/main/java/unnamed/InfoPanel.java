/*
 * Keeps a tabbed list panel whose selection, details text and quantity choice live in static
 * fields, so they are shared by whatever instance is shown. setTabs installs titles and lists,
 * then selectTab and show; every change of tab or entry runs layout, which clamps the selection
 * and scrolls the visible window, and then refresh, which clears the detail lines and lets the
 * selected MenuItem's showDetails refill them through addLine. Code elsewhere sets dirty
 * (GameState.onTransfer does) so that the next update call redoes layout and refresh.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The panel of lists: tabs of entries, the selected entry's details below them, and a quantity
 * choice for purchases. Keys 4/6 change the tab (or the quantity while it is chosen), 2/8 the
 * entry, 5 runs the entry, the left soft key runs the tab's command if it has one, the right
 * soft key closes the panel; a tap on a tab or an entry does the same as its keys.
 */
public class InfoPanel extends BaseScreen {
   /**
    * Typed as BaseScreen; getInstance creates it as a MenuScreen on first call and casts it to
    * InfoPanel.
    */
   static BaseScreen instance;
   static int width;
   static int cellSize = 24;
   static int selectedTab;
   static int selectedIndex;
   static boolean visible;
   static boolean dirty;
   static String current;
   /**
    * Detail rows under the list; refresh empties them before the selected entry adds its own.
    */
   private static Vector lines = new Vector();
   private static boolean quantityMode;
   /**
    * Kept within 1 to 99 by handleInput; openQuantity starts it at 1.
    */
   private static int quantity = 1;
   String[] titles = new String[0];
   Vector[] lists = new Vector[0];
   /**
    * Index of the entry in the top visible row.
    */
   private int first;

   public static InfoPanel getInstance() {
      if (instance == null) {
         instance = new MenuScreen();
      }
      return (InfoPanel) instance;
   }

   public static void clear() {
      lines.removeAllElements();
   }

   public static String addLine(String line) {
      lines.addElement(line);
      return line;
   }

   public static boolean isQuantityMode() {
      return quantityMode;
   }

   public static int getQuantity() {
      return quantity;
   }

   public static void openQuantity() {
      quantityMode = true;
      quantity = 1;
   }

   /**
    * Sets the tabs and shows the panel; a tab whose list is null shows the entry of the same index
    * in views as its only entry.
    */
   public void setTabs(String[] titles, Vector[] lists, Vector views) {
      this.titles = titles;
      this.lists = lists;
      // Null lists are replaced inside the caller's array itself, which this.lists also holds.
      for (int i = 0; i < lists.length; i++) {
         if (lists[i] == null) {
            lists[i] = new Vector();
            if (views != null && i < views.size() && views.elementAt(i) != null) {
               lists[i].addElement(views.elementAt(i));
            }
         }
      }
      // A fresh array of nulls, so no tab has a left command until the caller fills it after this
      // call.
      this.tabCommands = new MenuItem[titles.length];
      quantityMode = false;
      selectTab(0);
      show();
   }

   public void selectTab(int tab) {
      selectedTab = tab;
      selectedIndex = 0;
      this.first = 0;
      layout();
      refresh();
   }

   private Vector items() {
      return selectedTab < this.lists.length ? this.lists[selectedTab] : new Vector();
   }

   private int rowHeight() {
      return cellSize + 4;
   }

   private int listTop() {
      return Game.font.size() + 8;
   }

   private int rows() {
      // For example, a screen 320 high with a font 16 high gives listTop 24 and (192 - 24) / 28 =
      // 6 rows.
      return (Game.screenHeight * 3 / 5 - listTop()) / rowHeight();
   }

   /** Sizes the list and keeps the selected entry in view. */
   public void layout() {
      current = selectedTab < this.titles.length ? this.titles[selectedTab] : null;
      // An empty list gives -1 here, which the next check turns back into 0.
      if (selectedIndex >= items().size()) {
         selectedIndex = items().size() - 1;
      }
      if (selectedIndex < 0) {
         selectedIndex = 0;
      }
      // With 6 rows, first 0 and selectedIndex 6, first becomes 1 so the selection sits in the
      // last row.
      if (selectedIndex < this.first) {
         this.first = selectedIndex;
      } else if (selectedIndex >= this.first + rows()) {
         this.first = selectedIndex - rows() + 1;
      }
      this.leftCommand = selectedTab < this.tabCommands.length ? this.tabCommands[selectedTab] : null;
   }

   /** Fills the details text again from the selected entry. */
   public void refresh() {
      clear();
      // Skips the details on an empty list, where selectedIndex is 0 but no entry exists.
      if (selectedIndex < items().size()) {
         ((MenuItem) items().elementAt(selectedIndex)).showDetails();
      }
   }

   public void show() {
      cover();
      super.show();
      visible = true;
      dirty = false;
      layout();
      refresh();
   }

   public void close() {
      visible = false;
      quantityMode = false;
      super.close();
   }

   public void update() {
      if (dirty) {
         dirty = false;
         layout();
         refresh();
      }
   }

   private void choose(int index) {
      selectedIndex = index;
      layout();
      refresh();
   }

   private void run() {
      if (selectedIndex < items().size()) {
         // Ends quantity mode only if it was open before activate, so an entry that opens it now
         // keeps it open for the next press.
         boolean quantityWasOpen = quantityMode;
         ((MenuItem) items().elementAt(selectedIndex)).activate();
         if (quantityWasOpen) {
            quantityMode = false;
         }
      }
   }

   public void handleInput() {
      int count = items().size();
      // While choosing a quantity, keys 4 and 6 change it and no longer switch tabs.
      if (quantityMode && (Game.isKeyPressed(4) || Game.isKeyPressed(6))) {
         quantity += Game.isKeyPressed(6) ? 1 : -1;
         quantity = quantity < 1 ? 1 : quantity > 99 ? 99 : quantity;
      } else if (Game.isKeyPressed(4) && selectedTab > 0) {
         selectTab(selectedTab - 1);
      } else if (Game.isKeyPressed(6) && selectedTab < this.titles.length - 1) {
         selectTab(selectedTab + 1);
      } else if (Game.isKeyPressed(2) && selectedIndex > 0) {
         choose(selectedIndex - 1);
      } else if (Game.isKeyPressed(8) && selectedIndex < count - 1) {
         choose(selectedIndex + 1);
      } else if (Game.isKeyPressed(5)) {
         run();
      } else if (Game.released && Game.pointerY < listTop() && this.titles.length > 0) {
         // The tab is the tap's share of the width: 3 tabs on 240 px and x 170 give 2; min keeps x
         // at the right edge in range.
         selectTab(Math.min(Game.pointerX * this.titles.length / Game.screenWidth, this.titles.length - 1));
      } else if (Game.released && Game.pointerY >= listTop() && Game.pointerY < listTop() + rows() * rowHeight()) {
         // Rows are rowHeight apart from listTop, counted from the first visible entry.
         int index = this.first + (Game.pointerY - listTop()) / rowHeight();
         if (index < count) {
            if (index == selectedIndex) {
               run();
            } else {
               choose(index);
            }
         }
      } else {
         super.handleInput();
      }
   }

   public void paint(Graphics g) {
      Game.resetClip(g);
      int tabWidth = this.titles.length == 0 ? Game.screenWidth : Game.screenWidth / this.titles.length;
      for (int i = 0; i < this.titles.length; i++) {
         g.setColor(i == selectedTab ? 0x806020 : 0x4A3010);
         g.fillRect(i * tabWidth, 0, tabWidth - 1, listTop() - 2);
         g.setColor(0xFFFFFF);
         Game.font.drawString(g, this.titles[i], i * tabWidth + tabWidth / 2, 3, 2);
      }
      Vector items = items();
      int y = listTop();
      for (int i = this.first; i < items.size() && i < this.first + rows(); i++, y += rowHeight()) {
         MenuItem item = (MenuItem) items.elementAt(i);
         if (i == selectedIndex) {
            g.setColor(0x806020);
            g.fillRect(0, y, Game.screenWidth, rowHeight());
         }
         item.paint(g, 2, y + 2);
         g.setColor(0xFFFFFF);
         Game.font.drawString(g, item.label == null ? "" : item.label, cellSize + 8, y + 2, 0);
      }
      // The details start under the full list area, however few entries it shows.
      y = listTop() + rows() * rowHeight() + 4;
      g.setColor(0xE0E0E0);
      for (int i = 0; i < lines.size(); i++, y += Game.smallFont.size()) {
         Game.smallFont.drawString(g, (String) lines.elementAt(i), 4, y, 0);
      }
      if (quantityMode) {
         g.setColor(0xFFFF80);
         Game.font.drawString(g, "< " + quantity + " >", Game.centerX, y + 2, 2);
      }
      super.paint(g);
   }
}
