package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animal of the farm, as the server's farm data gives it: its kind (a Level), age, health,
 * hunger, two illnesses and the products waiting to be collected. It walks about its home area,
 * which spawn() sets by kind: fish (category 4) in the water, the others around where they
 * start. A plain Animal is a fish; the kinds are CoopAnimal (category 1), PenAnimal (2) and
 * WanderAnimal (3).
 */
public class Animal extends Creature {
   /** Tile value of water. */
   static final int WATER = 14;

   int kindId;
   /** Seconds since the animal was bought; -1 for none. */
   int age;
   int health;
   boolean hungry;
   /** First and second illness. */
   boolean[] sick = new boolean[2];
   int productCount;
   /** 0 to 2, from age (FarmScreen.updateAnimalStates). */
   int growthStage;
   /** Frame of the image column drawn. */
   int frameRow;
   boolean highlighted;
   SpeechBubble bubble;

   /** Home area in map pixels. */
   int minX, minY, maxX, maxY;
   /** True when the home area is the water. */
   private boolean swims;
   private int idle;
   private int steps;

   /** Puts the animal at a random place of its home area: a fish on a water tile. */
   public void spawn() {
      Image image = image();
      // With no image the height falls back to 16, so the drawn oval and the marker still have a
      // size.
      this.height = image == null ? 16 : frameHeight( image );
      home();
      // Starts anywhere in the home box, both edges included; a fish is moved onto water below.
      this.posX = this.targetX = place( this.minX, this.maxX );
      this.posY = this.targetY = place( this.minY, this.maxY );
      int[] water = waterTiles();
      if ( this.swims )
      {
         int tile = water[MathUtil.random( water.length )];
         // Centre of the tile: index % cols is the column and index / cols the row. With cols 20,
         // tileSize 16 and tile 45, x is 5*16+8 = 88 and y is 2*16+8 = 40.
         this.posX = this.targetX = tile % ObjectRegistry.cols * ObjectRegistry.tileSize + ObjectRegistry.tileSize / 2;
         this.posY = this.targetY = tile / ObjectRegistry.cols * ObjectRegistry.tileSize + ObjectRegistry.tileSize / 2;
      }
      // A random first wait, so the animals do not all start walking on the same frame.
      this.idle = MathUtil.random( 40 );
   }

   /** Sets the home area: the box around the water for fish, else a box around the player. */
   void home() {
      int[] water = waterTiles();
      // A fish on a map without water gets the land box around the player, like the other kinds.
      this.swims = isFish() && water.length > 0;
      if ( !this.swims )
      {
         // A box 72 wide, centred on the player, whose top edge is the player's feet, reaching 48
         // below.
         area( Pooh.player.posX - 36, Pooh.player.posY, 72, 48 );
         return;
      }
      this.minX = this.minY = Integer.MAX_VALUE;
      for ( int i = 0; i < water.length; i++ )
      {
         int x = water[i] % ObjectRegistry.cols * ObjectRegistry.tileSize;
         int y = water[i] / ObjectRegistry.cols * ObjectRegistry.tileSize;
         this.minX = Math.min( this.minX, x );
         this.minY = Math.min( this.minY, y );
         // The - 1 keeps the right and bottom edges inside the last tile.
         this.maxX = Math.max( this.maxX, x + ObjectRegistry.tileSize - 1 );
         this.maxY = Math.max( this.maxY, y + ObjectRegistry.tileSize - 1 );
      }
   }

   /** A box of size w by h starting at x, y. */
   final void area( int x, int y, int w, int h ) {
      this.minX = x;
      this.minY = y;
      // maxX is x + w, so the box has w + 1 possible columns.
      this.maxX = x + w;
      this.maxY = y + h;
   }

   final boolean isFish() {
      Level level = Levels.findLevel( this.kindId );
      return level != null && level.category == 4;
   }

   private static int place( int min, int max ) {
      return min + MathUtil.random( max - min + 1 );
   }

   /** Indexes of the water tiles of the map. */
   private static int[] waterTiles() {
      // Counts first because arrays cannot grow; a null tile map leaves n at 0 and gives an empty
      // array.
      int n = 0;
      short[] tiles = ObjectRegistry.tiles;
      for ( int i = 0; tiles != null && i < tiles.length; i++ )
      {
         if ( tiles[i] == WATER ) n++;
      }
      int[] water = new int[n];
      // The n > 0 test also keeps a null map from being read.
      for ( int i = 0; n > 0 && i < tiles.length; i++ )
      {
         // Fills from the end, so the indexes end up in descending order.
         if ( tiles[i] == WATER ) water[--n] = i;
      }
      return water;
   }

   /** Walks to random places of the home area and picks itself when the player faces it. */
   public void update() {
      // Picks first, so the stand-still check below sees this frame's choice.
      select();
      this.highlighted = ObjectRegistry.selected == this;
      if ( this.bubble != null )
      {
         this.bubble.setPosition( this.posX, this.posY - 45 );
         if ( this.bubble.done() ) this.bubble = null;
      }
      // A selected animal stands still so that the player can tend it.
      if ( ObjectRegistry.selected == this || this.idle-- > 0 )
      {
         // Because of the short-circuit, idle does not count down while the animal is picked;
         // frame 0 is the standing pose.
         this.frameRow = 0;
         return;
      }
      if ( this.posX == this.targetX && this.posY == this.targetY )
      {
         // A fish only swims to water.
         for ( int i = 0; i < 8; i++ )
         {
            // Up to 8 tries; if all miss the water, the target stays where the fish is and it only
            // rests again.
            this.targetX = place( this.minX, this.maxX );
            this.targetY = place( this.minY, this.maxY );
            if ( !this.swims || ObjectRegistry.tiles[ObjectRegistry.indexAt( this.targetX, this.targetY )] == WATER ) break;
            this.targetX = this.posX;
            this.targetY = this.posY;
         }
         this.idle = 20 + MathUtil.random( 60 );
         return;
      }
      if ( this.targetX != this.posX )
      {
         // Faces left only while moving left; a purely vertical move keeps the facing.
         this.direction = this.targetX < this.posX ? Creature.LEFT : 0;
         // One pixel per frame on each axis, so a diagonal move steps both.
         this.posX += this.targetX < this.posX ? -1 : 1;
      }
      if ( this.targetY != this.posY ) this.posY += this.targetY < this.posY ? -1 : 1;
      Image image = image();
      // A new frame every 4 steps, wrapping at the frames in the column. With a 16 by 64 image (4
      // frames), step 9 shows frame 2.
      this.frameRow = ++this.steps / 4 % ( image == null ? 1 : image.getHeight() / frameHeight( image ) );
   }

   /** The player picks the animal in front of it, and lets it go on walking away. */
   private void select() {
      // The pick does not change while treating, during an action, or under a popup or dialog.
      if ( FarmScreen.treating || FarmScreen.actionState != -1 || Game.popup != null || Game.dialog != null ) return;
      // The point 16 pixels ahead on the side the player faces; an animal within 24 pixels of it
      // on both axes is near.
      int aheadX = Pooh.player.posX + ( Pooh.player.direction == Creature.LEFT ? -16 : 16 );
      boolean near = Math.abs( this.posX - aheadX ) <= 24 && Math.abs( this.posY - Pooh.player.posY ) <= 24;
      // Only one animal is picked at a time; it keeps the pick until it is no longer near.
      if ( near && ObjectRegistry.selected == null )
      {
         ObjectRegistry.selected = this;
      }
      else if ( !near && ObjectRegistry.selected == this )
      {
         ObjectRegistry.selected = null;
      }
   }

   /** The image of the growth stage, a column of frames; null when it has none. */
   final Image image() {
      Level level = Levels.findLevel( this.kindId );
      // A growth stage past the stage list gives null, so paint draws the fallback shape.
      if ( level == null || level.stageImages == null || this.growthStage >= level.stageImages.length ) return null;
      IconInfo icon = IconStore.get( level.stageImages[this.growthStage] );
      return icon == null ? null : icon.image;
   }

   /** The image is a column of square frames (one frame when it is wider than high). */
   static int frameHeight( Image image ) {
      // A 16 by 64 image gives 4 rows of height 16; a 32 by 16 image gives 0 rows, taken as 1, so
      // the frame is 16 high.
      int rows = image.getHeight() / image.getWidth();
      return image.getHeight() / ( rows < 1 ? 1 : rows );
   }

   /** Draws the animal standing on posX, posY, its marker when picked, and its bubble. */
   public void paint( Graphics g ) {
      int x = this.posX * MenuScreen.scale;
      int y = this.posY * MenuScreen.scale;
      Image image = image();
      if ( image != null )
      {
         int transform = this.direction == Creature.LEFT ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : 0;
         // Height is refreshed here because the marker and the bubble depend on it.
         this.height = frameHeight( image );
         // The modulo keeps a frameRow counted on another stage's image inside this column.
         int row = this.frameRow % ( image.getHeight() / this.height );
         g.drawRegion( image, 0, row * this.height, image.getWidth(), this.height, transform, x, y, Graphics.BOTTOM | Graphics.HCENTER );
      }
      else
      {
         g.setColor( isFish() ? 0xFF8000 : 0xFFFFFF );
         // An oval standing on the point: orange for a fish, white for the other kinds.
         g.fillArc( x - 8, y - this.height, 16, this.height, 0, 360 );
      }
      if ( this.highlighted )
      {
         g.setColor( 0xFFFF00 );
         // A yellow downward triangle whose tip is 3 pixels above the head.
         g.fillTriangle( x - 4, y - this.height - 8, x + 4, y - this.height - 8, x, y - this.height - 3 );
      }
      if ( this.bubble != null )
      {
         this.bubble.paint( g );
      }
   }
}
