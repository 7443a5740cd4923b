/*
 * A menu entry that hands all of its painting to the Drawer given at construction; the
 * int-argument constructor passes kind 6 to MenuItem.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class DrawerItem extends MenuItem
  {
    private Drawer drawer;
    
    public DrawerItem(String name, Action action, Drawer drawer)
      {
        super(name, action);
        this.drawer = drawer;
      }
      
    public DrawerItem(String name, int arg, Drawer drawer)
      {
        super(name, 6, arg);
        this.drawer = drawer;
      }
      
    public final void paint(Graphics graphics, int xPos, int yPos)
      {
        this.drawer.draw(graphics, xPos, yPos);
      }
  }
