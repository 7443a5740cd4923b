package unnamed;

/**
 * The plot menu's entry for the clearing tool.
 */
public class ToolMenuItem extends MenuItem {
   ToolMenuItem( String label, ToolClearAction tool ) {
      // Typed as ToolClearAction, so only the tool's clearing can go into this entry.
      super( label, tool );
   }
}
