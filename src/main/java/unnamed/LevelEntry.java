package unnamed;

import javax.microedition.lcdui.Graphics;

final class LevelEntry extends MenuItem
  {
    private final Level level;
    private final int index;
    
    LevelEntry(String name, int arg, Level level, int index)
      {
        super(name,8,arg);
        this.level = level;
        this.index = index;
      }
      
    // Choosing the kind in the shop buys it like a seed pack or a tool: the quantity, then the
    // payment (openInfo's stock kind, 2), instead of the list choice 8.
    public final void activate()
      {
        FarmScreen.openInfo(level.id, 2);
      }
      
    public final void paint(Graphics g, int x, int y)
      {
        // The icon is centred in a cellSize square whose top-left corner is x, y.
        Painter.draw(g, level.icon, x + InfoPanel.cellSize / 2, y + InfoPanel.cellSize / 2, Graphics.VCENTER | Graphics.HCENTER);
      }
      
    public final void showDetails()
      {
        // Entries come after Levels.entries in the panel's index. The panel is only filled for the
        // selected entry while it is visible, and it is cleared first so lines don't pile up.
        if (index == InfoPanel.selectedIndex - Levels.entries.length && InfoPanel.visible)
        {
            InfoPanel.clear();
            InfoPanel.addLine(level.name + "(" + level.count + Res.countSuffix + ")");
            InfoPanel.addLine(Res.rangeLabel + Game.formatValue(level.bounds[0], level.bounds[1], false));
            InfoPanel.addLine(level.description);
            InfoPanel.addLine(GameState.describe());
        }
      }
  }
