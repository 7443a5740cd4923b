package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A map object of ObjectRegistry.objects, told apart by typeId: -2 the tool of a running action,
 * -3 the buy-land sign, 849 the yard's scarecrow; other ids are the buildings and marks of the
 * animal and shop code. Plot is the one subclass.
 */
public class MapObject extends Entity {
   int typeId;
   int width;

   MapObject( int typeId, int x, int y, int width ) {
      this.typeId = typeId;
      this.posX = x;
      this.posY = y;
      this.width = width;
   }

   MapObject() {
   }

   public void paint( Graphics g ) {
      // Positions are map pixels; scale turns them into screen pixels.
      int s = MenuScreen.scale;
      if ( this.typeId == -2 )
      {
         FarmScreen.cutIcon.drawFrame( FarmScreen.animFrame, this.posX * s, this.posY * s, 0, Graphics.BOTTOM | Graphics.HCENTER, g );
      }
      else if ( this.typeId == -3 )
      {
         g.drawImage( FarmScreen.buyLandIcon, this.posX * s, this.posY * s, Graphics.BOTTOM | Graphics.RIGHT );
      }
      else
      {
         g.setColor( 0x806040 );
         // Every other type is a 10 x 14 block whose bottom centre is posX, posY.
         g.fillRect( ( this.posX - 5 ) * s, ( this.posY - 14 ) * s, 10 * s, 14 * s );
      }
   }
}
