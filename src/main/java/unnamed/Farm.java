package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The shared activity of the area, and the screen that shows it: the area's players with their
 * names, the views of those in the activity (GameState.plantViews, each with its line), and the
 * images of this player's result (message 91), which come up one after another from the end of
 * its line, and the texts and icons that float up. It opens when this player's view is attached
 * (message 82); the right soft key goes back.
 */
public final class Farm extends BaseScreen {
   private static Farm instance;
   /** Frames between two images of a result, and how long the last one stays. */
   private static final int IMAGE_FRAMES = 5;
   private static final int STAY_FRAMES = 40;

   final int modeIdle = 0;
   final int subModeIdle = 0;
   /** This player's result has come; the server's next message ends or shows it. */
   final int subModeWait = 1;
   int mode;
   int subMode;
   /** This player's view. */
   PlantView myView;
   /** The result's show: phase 2 while its images come up, 0 when there is none. */
   int phase;
   int frame;
   long startTime;
   short result;
   Image[] images;
   /** Per image: 1 once it is up. */
   byte[] imageStates;
   /** Where the images come up: near the end of this player's line. */
   int targetX;
   int targetY;

   public static Farm getInstance() {
      if (instance == null) {
         instance = new Farm();
      }
      return instance;
   }

   /** The view of the player with the given id, or null. */
   public static PlantView findView(int id) {
      for (int i = 0; i < GameState.plantViews.size(); i++) {
         PlantView view = (PlantView) GameState.plantViews.elementAt(i);
         // Views without a plant are skipped, so a returned view always has one.
         if (view.plant != null && view.plant.id == id) {
            return view;
         }
      }
      return null;
   }

   /** A view's player changed its state (message 87); a remote view in state 2 casts its line. */
   public static void setViewState(int id, byte state) {
      PlantView view = findView(id);
      if (view != null) {
         view.plant.state = state;
         view.setFrame(0);
         // Only a remote view is restarted; this player's own view just takes the new state.
         if (state == 2 && view.remote) {
            view.attach(view.plant);
            view.start();
         }
      }
   }

   /** Ends a result's show, for a new try. */
   public void reset() {
      setStep(0);
      this.subMode = this.subModeIdle;
   }

   /** Sets the phase of the result's show; 0 ends it. */
   public void setStep(int step) {
      this.phase = step;
      this.frame = 0;
      if (step == 0) {
         this.images = null;
         // Dropping the images makes update and paint skip the show.
         this.imageStates = null;
      }
   }

   /** Shows the activity, its view from the top of the area. */
   public void show() {
      cover();
      super.show();
      // The camera goes back to the area's top-left corner after the screen is shown.
      Tile.get().viewX = 0;
      Tile.get().viewY = 0;
   }

   public void update() {
      for (int i = 0; i < GameState.plantViews.size(); i++) {
         ((PlantView) GameState.plantViews.elementAt(i)).update();
      }
      if (this.phase == 2 && this.images != null) {
         this.frame++;
         // Image i comes up once frame reaches i * 5. At frame 12, images 0, 1 and 2 are up.
         for (int i = 0; i < this.images.length && i * IMAGE_FRAMES <= this.frame; i++) {
            this.imageStates[i] = 1;
         }
         // With 3 images the show ends after frame 55 (3 * 5 + 40).
         if (this.frame > this.images.length * IMAGE_FRAMES + STAY_FRAMES) {
            setStep(0);
         }
      }
   }

   public void paint(Graphics g) {
      Game.resetClip(g);
      Camera camera = Tile.get();
      g.setColor(0x5AAA46);
      g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
      // The area and the images are drawn in map coordinates shifted by the camera.
      g.translate(-camera.viewX, -camera.viewY);
      Area.paint(g);
      if (this.phase == 2 && this.images != null) {
         int s = MenuScreen.scale;
         for (int i = 0; i < this.images.length; i++) {
            if (this.imageStates[i] != 0 && this.images[i] != null) {
               // An image rises 2 px a frame after it comes up, to at most 40 px.
               int rise = Math.min(this.frame - i * IMAGE_FRAMES, 20) * 2;
               // Images are 20 map px apart around targetX. With 3 images they sit at -20, 0 and
               // +20.
               g.drawImage(this.images[i], (this.targetX + (i - this.images.length / 2) * 20) * s, this.targetY * s - rise, Graphics.HCENTER | Graphics.BOTTOM);
            }
         }
      }
      Game.paintEffects(g);
      // The camera shift is undone, so the waiting label is placed in screen coordinates.
      Game.resetClip(g);
      if (this.subMode == this.subModeWait) {
         g.setColor(0xFFFFFF);
         Game.font.drawString(g, Res.labelWaiting, Game.centerX, 4, 2);
      }
      super.paint(g);
   }
}
