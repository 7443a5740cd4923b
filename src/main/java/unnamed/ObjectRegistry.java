package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The map the player is on (Game.world): its tiles (tile ids, cols x rows, tileSize pixels each),
 * the cell types (51 plot, 86 and 87 animal slots), the objects (MapObject, Plot), the actors
 * (animals) and the camera's view of them.
 *
 * A map file (/map/ID) is plain text, one byte a tile and one line a row, so the line's end is
 * the last column. Its marks are read and turned to grass: S and E the yard's corners
 * (FarmScreen.gridStart, gridEnd), L the farm's sign (labelPos), @ the player, C and N the first
 * coop and pen slots. The plot blocks are the 3 x 4 blocks of '!' (land not bought yet).
 */
public class ObjectRegistry {
   /**
    * The farm's map id; reset leaves mapId one below it.
    */
   static final int FARM_MAP = 24;

   static int mapId;
   static int tileSize = 24;
   static int cols;
   static int rows;
   static short[] tiles = new short[0];
   static short[] cellTypes = new short[0];
   static Vector objects = new Vector();
   static Vector actors = new Vector();
   static Vector particles = new Vector();
   static Animal selected;
   static Cell walkTarget;
   static MenuItem infoCommand;
   static int selection;
   static String target;
   static String cameraX;
   static String cameraY;

   public static InputStream openMapStream( int id ) {
      // getResourceAsStream returns null when no such map file exists.
      return ObjectRegistry.class.getResourceAsStream( "/map/" + id );
   }

   /**
    * Empties the world for map file id, and takes from the file its size and the yard (gridStart,
    * gridEnd, FarmLayout.baseColumns). mapId is left one below the farm map, as loadMap is given
    * mapId + 1.
    */
   public void reset( int id ) {
      objects.removeAllElements();
      actors.removeAllElements();
      particles.removeAllElements();
      selected = null;
      walkTarget = null;
      mapId = FARM_MAP - 1;
      try
      {
         InputStream in = openMapStream( id );
         // available() is taken as the whole file size; exactly that many bytes are read.
         int size = in.available();
         int start = 0;
         int end = 0;
         cols = 0;
         for ( int i = 0; i < size; i++ )
         {
            int ch = in.read();
            // cols is the first newline's index + 1, so the newline is the last column. Rows of 30
            // tiles give cols 31.
            if ( ch == '\n' && cols == 0 )
            {
               cols = i + 1;
            }
            // A later mark overwrites an earlier one; a missing S or E stays at index 0.
            if ( ch == 'S' )
            {
               start = i;
            }
            if ( ch == 'E' )
            {
               end = i;
            }
         }
         in.close();
         // Integer division: a final row shorter than cols is dropped.
         rows = size / cols;
         // Corners are cell top-lefts in map pixels. Index 65 with cols 31 is column 3, row 2:
         // (72, 48) at size 24.
         FarmScreen.gridStart = new Cell( start % cols * tileSize, start / cols * tileSize );
         FarmScreen.gridEnd = new Cell( end % cols * tileSize, end / cols * tileSize );
         // Counts S's column through E's, both included: columns 3 to 8 give 6.
         FarmLayout.baseColumns = end % cols - start % cols + 1;
      }
      catch ( IOException e )
      {
      }
   }

   /**
    * Lays out the tiles read into tiles (cols wide): finds the marks and the plot blocks, and makes
    * map id the current one.
    */
   public static void loadMap( Object source, int id, boolean farm ) {
      mapId = Pooh.player.areaId = id;
      // cols comes from the last reset, so tiles must have the same width.
      rows = tiles.length / cols;
      cellTypes = new short[tiles.length];
      FarmScreen screen = FarmScreen.getInstance();
      int block = 0;
      for ( int i = 0; i < tiles.length; i++ )
      {
         // x, y are the cell's centre: column 2 gives 2 * 24 + 12 = 60.
         int x = i % cols * tileSize + tileSize / 2;
         int y = i / cols * tileSize + tileSize / 2;
         switch ( tiles[i] )
         {
            case 'L':
               // The sign sits at the cell's top-left corner, unlike the other marks.
               FarmScreen.labelPos = new Cell( x - tileSize / 2, y - tileSize / 2 );
               break;
            case '@':
               Pooh.player.posX = Pooh.player.targetX = x;
               Pooh.player.posY = Pooh.player.targetY = y;
               break;
            case 'C':
               CoopAnimal.origin = new Cell( x, y );
               break;
            case 'N':
               PenAnimal.origin = new Cell( x, y );
               break;
            case '!':
               // A block's top-left cell has no land to its left or above it.
               if ( tiles[i - 1] != '!' && tiles[i - cols] != '!' && block < screen.plotGrid.length )
               {
                  screen.plotGrid[block++] = new Cell( i % cols, i / cols );
               }
               // '!' stays in tiles, painted as unbought land.
               continue;
            case 'S':
            case 'E':
               break;
            default:
               // Other tiles stay as they are.
               continue;
         }
         // Marks become '.', which paints as grass.
         tiles[i] = '.';
      }
   }

   /** Marks cell x, y as a plot cell, where the cursor can stand. */
   public static void markPlotTile( int x, int y ) {
      // cellTypes must already be sized by loadMap.
      cellTypes[y * cols + x] = 51;
   }

   /** The tile index under the pixel x, y. */
   public static int indexAt( int x, int y ) {
      // Not clamped: x 50, y 30 at size 24 with cols 31 gives 1 * 31 + 2 = 33.
      return y / tileSize * cols + x / tileSize;
   }

   public static void addObject( int typeId, int x, int y ) {
      objects.addElement( new MapObject( typeId, x, y, tileSize ) );
   }

   /** Sorts entities by their feet (posY), so that the lower ones are painted over the others. */
   public static void sortByDepth( Vector list ) {
      // An insertion sort, stable for equal posY. paintObjects' order (objects, actors, player)
      // then settles ties.
      for ( int i = 1; i < list.size(); i++ )
      {
         Entity entity = ( Entity ) list.elementAt( i );
         int j = i;
         while ( j > 0 && ( ( Entity ) list.elementAt( j - 1 ) ).posY > entity.posY )
         {
            j--;
         }
         list.removeElementAt( i );
         list.insertElementAt( entity, j );
      }
   }

   public static Player findById( int id ) {
      return Area.find( id );
   }

   /** One frame of the actors. */
   public void update() {
      // size is read again on each pass, so the list may change while it runs.
      for ( int i = 0; i < actors.size(); i++ )
      {
         ( ( Entity ) actors.elementAt( i ) ).update();
      }
      // A particle that has finished removes itself.
      for ( int i = particles.size() - 1; i >= 0; i-- )
      {
         ( ( Particle ) particles.elementAt( i ) ).update();
      }
   }

   /** The camera follows the player unless something holds it (Tile.locked). */
   public void updateView() {
      if ( !Tile.locked )
      {
         Tile.get().centerOn( Pooh.player.posX * MenuScreen.scale, Pooh.player.posY * MenuScreen.scale );
      }
   }

   /**
    * Moves the drawing to the camera's view (it stays so until paintOverlay) and paints the tiles in
    * view, a plain colour each.
    */
   public void paintBackground( Graphics g ) {
      Camera camera = Tile.get();
      // translate adds to the current offset, so the old offset is taken off first to set it to
      // minus the view.
      g.translate( -g.getTranslateX() - camera.viewX, -g.getTranslateY() - camera.viewY );
      int size = tileSize * MenuScreen.scale;
      // Only rows in view, clamped to the map: viewY 100 at size 24 starts at row 4.
      int first = Math.max( 0, camera.viewY / size );
      int last = Math.min( rows - 1, ( camera.viewY + Game.screenHeight ) / size );
      for ( int r = first; r <= last; r++ )
      {
         for ( int c = Math.max( 0, camera.viewX / size ); c < cols && c * size < camera.viewX + Game.screenWidth; c++ )
         {
            g.setColor( tileColour( tiles[r * cols + c] ) );
            g.fillRect( c * size, r * size, size, size );
         }
      }
   }

   private static int tileColour( int tile ) {
      switch ( tile )
      {
         case '!': return 0x6E8B3D; // land not bought
         case '"': case 'x': return 0x8B5A2B; // cleared
         case '#': case 'y': return 0x7A6A3A; // empty, not cleared
         case '$': case 'z': return 0xC8A66A; // dry
         case '%': case '{': return 0x5A3A1E; // watered
         case 4: return 0x808080; // block not open yet
         case Animal.WATER: return 0x3070D0; // water
         case 'd': return 0xA07040; // landing stage
         // The newline column (the line's end) paints as edge trees.
         case 'T': case '\n': return 0x2E6B2E; // trees at the edge
         default: return 0x5AAA46; // grass
      }
   }

   /** Paints the objects, the actors and the player, the lower ones over the others. */
   public void paintObjects( Graphics g ) {
      // A fresh list, so sorting does not reorder objects or actors themselves.
      Vector all = new Vector();
      for ( int i = 0; i < objects.size(); i++ )
      {
         all.addElement( objects.elementAt( i ) );
      }
      for ( int i = 0; i < actors.size(); i++ )
      {
         all.addElement( actors.elementAt( i ) );
      }
      all.addElement( Pooh.player );
      sortByDepth( all );
      for ( int i = 0; i < all.size(); i++ )
      {
         ( ( Entity ) all.elementAt( i ) ).paint( g );
      }
      // Particles come after everything, so they are always on top.
      for ( int i = 0; i < particles.size(); i++ )
      {
         ( ( Particle ) particles.elementAt( i ) ).paint( g );
      }
   }

   /** Ends the painting in the camera's view. */
   public static void paintOverlay( Graphics g ) {
      g.translate( -g.getTranslateX(), -g.getTranslateY() );
   }
}
