package unnamed;

/** The catalogue item that Painter.getItem makes. */
public class ItemTemplate extends ItemInfo {
}
