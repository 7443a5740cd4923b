package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A piece of food thrown by the player (FarmScreen.addSeeds). It flies from x, y with speedX,
 * speedY until it falls to groundY; its effect moves it and feeds an animal where it lands.
 */
public final class Particle {
   int x;
   int y;
   int speedX;
   int speedY;
   int groundY;
   /** Size of the piece in pixels. */
   int height;
   /** 2 for food. */
   int mode;
   short itemId;
   /**
    * Must be set before update or paint, since both pass straight to it.
    */
   FoodFlight effect;

   Particle( int x, int y ) {
      this.x = x;
      this.y = y;
   }

   /** One frame; a finished particle removes itself from the farm's lists. */
   public void update() {
      this.effect.update();
   }

   public void paint( Graphics g ) {
      this.effect.paint( g );
   }
}
