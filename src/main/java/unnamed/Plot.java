package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One plot of the farm: its cell (col, row), land type, crop (cropId, -1 for none), growth
 * (growTime in minutes from the server, elapsed in seconds since then) and care state. stage is 0
 * to 4 while growing, 5 ripe and 6 dead; tileId is the ground tile of its state.
 */
public class Plot extends MapObject {
   short index;
   int col;
   int row;
   int landType;
   byte tileId;
   int cropId = -1;
   int stage;
   int growTime;
   long elapsed;
   int fertility;
   int wither;
   boolean dry;
   boolean infested;
   boolean overgrown;
   boolean selected;

   /** Paints the crop's frame of its stage on the cell, and the mark of a cell queued in batch mode. */
   public void paint( Graphics g ) {
      int s = MenuScreen.scale;
      int ts = ObjectRegistry.tileSize;
      // A plot whose crop is not in the catalogue paints no crop but can still show its mark.
      Plant plant = Levels.findPlant( this.cropId );
      if ( plant != null )
      {
         FrameDef frame = Levels.frames[plant.stageFrames[this.stage]];
         // Frame sizes are unscaled and everything is multiplied by s. Example: with ts 24, col 2
         // and row 1, the bottom-centre anchor is 60, 46 before scaling.
         g.drawRegion( Levels.sheets[frame.sheet], frame.x * s, frame.y * s, frame.width * s, frame.height * s, 0, ( this.col * ts + ts / 2 ) * s, ( this.row * ts + ts - 2 ) * s, Graphics.BOTTOM | Graphics.HCENTER );
      }
      if ( this.selected )
      {
         g.setColor( 0xFFFF00 );
         // Width and height less 1 keep the outline inside the cell.
         g.drawRect( this.col * ts * s, this.row * ts * s, ts * s - 1, ts * s - 1 );
      }
   }
}
