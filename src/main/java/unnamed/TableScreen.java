package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class TableScreen extends BaseScreen {
   MenuItem busyItem;
   int cellHeight;
   int cellWidth;
   MenuItem continueItem;
   int cursor;
   MenuItem discardItem;
   int elapsed;
   boolean inGame;
   MenuItem leftCommand;
   int lineHeight;
   int mySeat;
   int phase;
   int playerCount;
   Vector players;
   boolean rejoined;
   MenuItem rightCommand;
   int scale;
   Cell[] seatPos;
   int[] seatSide;
   Image starImage;
   boolean timerHidden;
   int turnPlayer;
   static int turnStart;
   int turnTime;
   public void updateLobby() {  }
   public int seatIndexOf(int a0) { return 0; }
   public void drawOverlay(Graphics a0) {  }
   public void restoreGame() {  }
   public void prepareRound() {  }
   public void reset() {  }
   public void load() {  }
   public static void showWaiting() {  }
   public void onCommand(int a0, int a1) {  }
   public void close() {  }
   public void handleInput() {  }
   public void update() {  }
   public void paint(Graphics a0) {  }
   public void paintTable(Graphics a0) {  }
   public void onDiscard() {  }
   public void onJoin(byte a0, byte a1, int a2, int a3, Vector a4) {  }
   public void showPlayerMessage(int a0, String a1) {  }
   public void drawPlayerInfo(Graphics a0, int a1, int a2, Plant a3) {  }
}
