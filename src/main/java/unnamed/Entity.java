package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A thing on the map, placed by its feet (posX, posY, in unscaled pixels). The player (Pooh.player)
 * walks: keys move it, a tap sends it to the tapped point, and startWalk sends it to walkTarget.
 * state is 0 while it stands, 1 while it walks to (targetX, targetY).
 */
public class Entity {
   /** Pixels a walk step covers each frame. */
   static final int SPEED = 4;

   int id;
   String name;
   int areaId;
   int posX;
   int posY;
   int height = 30;
   int category;
   int direction;
   int lastDirection;
   int state;
   int subState;
   int actionAnim;
   int targetX;
   int targetY;
   int targetCol = -1;
   int targetRow = -1;
   Cell walkTarget;
   Vector path;
   int[] currencies = new int[3];
   int[] stats = new int[3];
   short buffTime;
   boolean ready;

   /** One frame: the player takes its keys or tap, then any entity steps towards its target. */
   public void update() {
      if ( this == Pooh.player )
      {
         steer();
      }
      // For the player, steer may have just set state 1, so a tap starts the walk on the same
      // frame.
      if ( this.state != 1 )
      {
         return;
      }
      int dx = this.targetX - this.posX;
      int dy = this.targetY - this.posY;
      // Across first, then along the column, as on the plot rows.
      if ( dx != 0 )
      {
         this.direction = dx < 0 ? Creature.LEFT : 0;
         // The step is clamped to SPEED, so the last one lands exactly on the target: dx 3 moves
         // 3, dx 10 moves 4.
         this.posX += Math.max( -SPEED, Math.min( SPEED, dx ) );
      }
      else if ( dy != 0 )
      {
         this.posY += Math.max( -SPEED, Math.min( SPEED, dy ) );
      }
      else
      {
         // The walk ends only once both axes match the target.
         this.state = 0;
      }
   }

   /** Keys 2/4/6/8 walk a step and stop any walk; a release of the pointer starts a walk to its point. */
   private void steer() {
      int dx = Game.isKeyDown( 4 ) ? -SPEED : Game.isKeyDown( 6 ) ? SPEED : 0;
      // Up and down count only when no left or right key is held, so a key step is never diagonal.
      int dy = dx != 0 ? 0 : Game.isKeyDown( 2 ) ? -SPEED : Game.isKeyDown( 8 ) ? SPEED : 0;
      if ( dx != 0 || dy != 0 )
      {
         if ( dx != 0 )
         {
            this.direction = dx < 0 ? Creature.LEFT : 0;
         }
         // The target follows the step and state goes to 0, so a key cancels any walk in progress.
         this.posX = this.targetX = inside( this.posX + dx, ObjectRegistry.cols );
         this.posY = this.targetY = inside( this.posY + dy, ObjectRegistry.rows );
         this.state = 0;
      }
      else if ( Game.pointerReleased )
      {
         // The screen point plus the camera offset, divided by scale, gives unscaled map pixels:
         // pointer 100 with view 60 at scale 2 gives 80.
         this.targetX = inside( ( Game.pointerX + Tile.get().viewX ) / MenuScreen.scale, ObjectRegistry.cols );
         this.targetY = inside( ( Game.pointerY + Tile.get().viewY ) / MenuScreen.scale, ObjectRegistry.rows );
         this.state = 1;
      }
   }

   /** Keeps a coordinate off the map's border cells (cells is the map's size along it). */
   private static int inside( int coordinate, int cells ) {
      // The result lies in tileSize to (cells - 1) * tileSize - 1. For example, tileSize 16 and 20
      // cells give 16 to 303.
      return Math.max( ObjectRegistry.tileSize, Math.min( ( cells - 1 ) * ObjectRegistry.tileSize - 1, coordinate ) );
   }

   /** Starts a new route; walkTarget is then set by the caller. */
   public void resetPath() {
      this.path = new Vector();
   }

   /** Walks to walkTarget. */
   public void startWalk() {
      // walkTarget must be set first, or this throws a NullPointerException.
      this.targetX = this.walkTarget.x;
      this.targetY = this.walkTarget.y;
      this.state = 1;
   }

   public void setCoins( int coins ) {
      this.currencies[0] = coins;
   }

   /** Paints the figure standing on its feet (the player: a body facing its direction). */
   public void paint( Graphics g ) {
      int s = MenuScreen.scale;
      g.setColor( 0x3050C0 );
      // The body is 12 by 22 px, standing on the feet, all scaled.
      g.fillRect( ( this.posX - 6 ) * s, ( this.posY - 22 ) * s, 12 * s, 22 * s );
      g.setColor( 0xF0C090 );
      // The face square sits on the left side when facing LEFT, else on the right.
      g.fillRect( ( this.direction == Creature.LEFT ? this.posX - 6 : this.posX + 2 ) * s, ( this.posY - 20 ) * s, 4 * s, 4 * s );
   }
}
