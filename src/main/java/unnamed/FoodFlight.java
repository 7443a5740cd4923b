package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The flight of a food particle: it rises, falls to its ground line, and there is given to the
 * animal it lands for (FarmScreen.particles[0]: the coop, category 1; particles[1]: the fish,
 * category 4). It lies a moment, then goes.
 */
public final class FoodFlight {
   /** Frames that landed food stays in sight. */
   static final int LYING = 20;
   private final Particle particle;
   private int lying = -1;

   FoodFlight( Particle particle ) {
      this.particle = particle;
   }

   final void update() {
      Particle p = this.particle;
      if ( this.lying < 0 )
      {
         p.x += p.speedX;
         p.y += p.speedY;
         // speedY grows by 1 each frame. From -3, the particle rises 3, 2, 1, then falls.
         p.speedY++;
         // It lands only while falling, so a start below groundY still rises first.
         if ( p.speedY > 0 && p.y >= p.groundY )
         {
            p.y = p.groundY;
            this.lying = 0;
            land();
         }
      }
      else if ( ++this.lying > LYING )
      {
         // It is removed from both sides and the registry, whichever holds it.
         FarmScreen.particles[0].removeElement( p );
         FarmScreen.particles[1].removeElement( p );
         ObjectRegistry.particles.removeElement( p );
      }
   }

   /** Feeds the picked animal of the side's category, else its nearest hungry one, else its
    * nearest one; nothing without such an animal. */
   private void land() {
      int category = FarmScreen.particles[0].contains( this.particle ) ? 1 : FarmScreen.particles[1].contains( this.particle ) ? 4 : -1;
      Animal target = null;
      int best = Integer.MAX_VALUE;
      for ( int i = 0; i < FarmScreen.animals.size(); i++ )
      {
         Animal animal = ( Animal ) FarmScreen.animals.elementAt( i );
         Level level = Levels.findLevel( animal.kindId );
         if ( level == null || level.category != category ) continue;
         // Fed animals get 100000 added, so any hungry one of the side is picked before them.
         int distance = Math.abs( animal.posX - this.particle.x ) + Math.abs( animal.posY - this.particle.y ) + ( animal.hungry ? 0 : 100000 );
         // -1 is below any distance, so the selected animal wins when it is of the side's
         // category.
         if ( animal == ObjectRegistry.selected ) distance = -1;
         if ( distance < best )
         {
            best = distance;
            target = animal;
         }
      }
      if ( target != null )
      {
         Feed.send( target, this.particle.itemId );
      }
   }

   final void paint( Graphics g ) {
      Particle p = this.particle;
      int s = MenuScreen.scale;
      g.setColor( 0xC08040 );
      // A square of side 2 * height, centred on the scaled position.
      g.fillRect( p.x * s - p.height, p.y * s - p.height, 2 * p.height, 2 * p.height );
      if ( this.lying >= 0 && FarmScreen.particles[1].contains( p ) )
      {
         // Rings on the water.
         g.setColor( 0xFFFFFF );
         // The ring widens 2 px a frame while the food lies, half as tall as wide.
         g.drawArc( p.x * s - this.lying, p.y * s - this.lying / 2, 2 * this.lying, this.lying, 0, 360 );
      }
   }
}
