package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A trade offer in the panel (message 88): a player offers an item of the catalogue for a price
 * (kind 2: in the second currency, else in the first). Running it accepts: message 88 to the
 * server with the player's id and the offer's slot.
 */
final class TradeEntry extends MenuItem {
   private final Plant player;
   private final byte slot;
   private final byte kind;
   private final int price;
   private final short item;

   TradeEntry(Plant player, byte slot, byte kind, int price, short item) {
      super(player.name, (Action) null);
      this.player = player;
      this.slot = slot;
      this.kind = kind;
      this.price = price;
      this.item = item;
   }

   public final void paint(Graphics g, int x, int y) {
      ItemInfo info = Painter.getItem(this.item);
      // An item with no catalogue info leaves its cell empty.
      Image icon = info == null ? null : Painter.getIcon(info.frameIndex).image;
      if (icon != null) {
         g.drawImage(icon, x + InfoPanel.cellSize / 2, y + InfoPanel.cellSize / 2, Graphics.VCENTER | Graphics.HCENTER);
      }
   }

   public final void showDetails() {
      ItemInfo info = Painter.getItem(this.item);
      InfoPanel.addLine(this.player.name + " lv" + this.player.level);
      // An item missing from the catalogue shows its number instead of a name.
      InfoPanel.addLine(info == null ? String.valueOf(this.item) : info.name);
      InfoPanel.addLine(Res.rangeLabel + this.price + " " + (this.kind == 2 ? Res.secondCurrency : Res.firstCurrency));
   }

   public final void activate() {
      Connection c = Screen.get();
      c.prepare((byte) 88);
      try {
         // Accept layout: player id as an int, then the slot byte. The price and item are not
         // sent.
         c.out.writeInt(this.player.id);
         c.out.writeByte(this.slot);
      } catch (IOException e) {
      }
      c.send();
      // The panel closes right after sending, without waiting for the server's answer.
      InfoPanel.getInstance().close();
   }
}
