package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public interface GameRenderer {
   void drawString(Graphics g, String text, int x, int y, int anchor);

   int indexOf(String text);

   String[] charAt(String text, int width);

   Vector length(String text, int width);

   String replace(String text, String target, String replacement);

   String[] split(String text, String separator);

   int size();

   void paintFrame(Graphics g, int x, int y, int width, int height, PanelStyle style, boolean selected);

   void fillArea(Graphics g, int x, int y, int width, int height, int color, int borderColor, int radius);

   void paintTable(Graphics g, int x, int y, int width, int height, int cellWidth, int cellHeight, int columns, int rows, int selected, int offset, int color, int[] icons, int[] counts, String title);

   void paintButtons(Graphics g, MenuItem left, MenuItem center, MenuItem right);

   void paintBox(Graphics g, int x, int y, int width, int height);

   void update();

   void reset();

   void paintTile(Graphics g, Tile tile);

   void paintTileBack(Graphics g, Tile tile);

   void paintTileFront(Graphics g, Tile tile);

   void paintTileSelected(Graphics g, Tile tile, boolean selected);

   void paint(Graphics g);

   void close();

   int getScroll();

   void setListener(RendererListener listener);

   void paintArrow(Graphics g, int x, int y, int direction, boolean enabled);

   void paintBar(Graphics g, int x, int y, int width, int value, int max);

   void paintIcon(Graphics g, int id, int x, int y);

   void paintBarBack(Graphics g, int x, int y, int width, int height, int color);

   void paintBoxBack(Graphics g, int x, int y, int width, int height);

   void setScroll(int scroll);

   void clear();

   void paintLabel(Graphics g, int x, int y, int width, int height, int color, int borderColor, int textColor, String text, int anchor, int offset);

   void paintList(Graphics g, int x, int y, int width, boolean focused, int selected, int[] items);

   void paintOverlay(Graphics g);

   void paintAt(Graphics g, int x, int y);

   void paintTexts(Graphics g, String title, String message, String footer);

   void setMode(int mode);

   void refresh();

   void start();

   void onOpen();

   void onClose();

   void paintFrameBack(Graphics g, int x, int y, int width, int height);

   void onResume();

   void linkButtons(MenuItem left, MenuItem center, MenuItem right);

   void paintBackground(Graphics g);

   void paintButtonsBack(Graphics g, MenuItem left, MenuItem center, MenuItem right);

   void paintShadow(Graphics g, int x, int y, int width, int height);

   void paintIconBack(Graphics g, int id, int x, int y);

   void paintIconFront(Graphics g, int id, int x, int y);

   void paintLines(Graphics g, Vector lines, int x, int y);

   void paintBorder(Graphics g, int x, int y, int width, int height);

   void onPacket(Packet packet);
}
