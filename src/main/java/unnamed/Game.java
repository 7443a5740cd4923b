package unnamed;

import java.util.Vector;
import java.io.*;
import javax.microedition.lcdui.*;

public class Game  {
   static String backItem;
   static boolean bigMenu;
   static int bottomMargin;
   static Camera camera;
   static String cancelCommand;
   static MainCanvas canvas;
   static int centerX;
   static int centerY;
   static String closeItem;
   static int contentHeight;
   static MenuStack currentMenu;
   static BaseScreen currentScreen;
   static String dialog;
   static boolean dragging;
   static GameFont font;
   static int footerHeight;
   static int frameCount;
   static Input input;
   static int inputMode;
   static boolean[] keyDown;
   static boolean[] keyStates;
   static boolean[] keyTyped;
   static GameFont largeFont;
   static int lastPointerX;
   static Layer[] layers;
   static int layoutMode;
   static int loadingState;
   static String logo;
   static String menuAnchor;
   static int menuFlag;
   static MenuStack menuStack;
   static Vector overlays;
   static Vector pending;
   static String pendingDialog;
   static boolean pointerDragged;
   static boolean pointerPressed;
   static boolean pointerReleased;
   static int pointerX;
   static int pointerY;
   static String popup;
   static int pressX;
   static boolean pressed;
   static boolean released;
   static int screenClass;
   static int screenHeight;
   static int screenWidth;
   static Scroller scroller;
   static Session session;
   static Skin skin;
   static GameFont smallFont;
   static GameFont titleFont;
   static boolean touchEnabled;
   static boolean touchMode;
   static Tutorial tutorial;
   static boolean tutorialOn;
   static ObjectRegistry world;
   static int zoom;
   public static void showInfo(String a0) {  }
   public static int dragX() { return 0; }
   public static int dragY() { return 0; }
   public static boolean keyPressed(int a0) { return false; }
   public static int now() { return 0; }
   public static void hideMenu() {  }
   public static void showMessage(String a0) {  }
   public static void showChoices(String a0, Vector a1) {  }
   public static void askYesNo(String a0, Confirm a1) {  }
   public static void dismissPopup() {  }
   public static void floatText(String a0, int a1, int a2, int a3, int a4) {  }
   public static boolean isKeyDown(int a0) { return false; }
   public static void paintEffects(Graphics a0) {  }
   public static void showMenu(String a0, Vector a1) {  }
   public static void resetInput() {  }
   public static void resetKeys() {  }
   public static boolean isKeyPressed(int a0) { return false; }
   public static int dragDeltaX() { return 0; }
   public static int dragDeltaY() { return 0; }
   public static void resetClip(Graphics a0) {  }
   public static void reset() {  }
   public static void refreshView() {  }
   public static void closeWaiting() {  }
   public static void hideDialog() {  }
   public static void showAlert(String a0, int a1, Farm a2) {  }
   public static void confirm(String a0, int a1, FarmScreen a2) {  }
   public static void askYesNo(String a0, ConfirmCallback a1) {  }
   public static void choosePayment(int a0, int a1, FirstPricePurchase a2, SecondPricePurchase a3, Object a4) {  }
   public static void promptCommand(String a0, int a1, Object a2) {  }
   public static void askYesNo(String a0, ConfirmHandler a1) {  }
   public static void promptDefault(String a0, int a1) {  }
   public static void showMessage(String a0, OpenMenuAction a1) {  }
   public static void showConfirm(String a0, CropAction a1) {  }
   public static void floatIcon(int a0, int a1, int a2, int a3) {  }
   public static String formatValue(String a0, String a1, boolean a2) { return null; }
   public static void floatImage(int a0, int a1, int a2, Image a3, int a4) {  }
   public static void floatCoins(short a0, int a1, int a2, int a3) {  }
   public static void addFlyText(String a0, short a1, int a2, int a3, int a4) {  }
   public static String formatAmount(String a0) { return null; }
   public static String formatRange(String a0, String a1, boolean a2) { return null; }
   public static boolean pointerIn(int a0, int a1, int a2, int a3) { return false; }
   public static boolean isPressedIn(int a0, int a1, int a2, int a3) { return false; }
   public static void addFlyImage(int a0, short a1, int a2, Image a3, int a4) {  }
   public static void showMessage(int a0) {  }
}
