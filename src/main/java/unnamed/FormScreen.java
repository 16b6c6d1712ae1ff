/*
 * Holds a list of ItemBase objects in the inherited container. Every append goes through
 * appendItemStyled, which binds the item to this screen, applies an optional style, repaints if
 * the screen is shown, and returns the item's index.
 */
package unnamed;

public class FormScreen extends Screen {
	public FormScreen(String title, Attributes style) {
		this(title, null, style);
	}
	
	private FormScreen(String title, ItemBase[] items, Attributes style) {
		super(title, style, true);
	}
	
	public final int appendItem(ItemBase item) {
		return this.appendItemStyled(item, null);
	}
	
	public final int appendItemStyled(ItemBase item, Attributes style) {
		item.screen = this;
		container.add(item);
		if (style != null) { item.applyStyle(style); }
		if (super.shown) { repaintCurrent(); }
		// The index is the size after adding minus one, so the third item gets 2.
		return container.size() - 1;
	}

	// Used by "Anleitung" screen
	public final int appendText(String text, Attributes style) {
		ItemBase item = new ItemBase(null, text, style);
		return this.appendItemStyled(item, null);
	}
	
	// Always removes the first item
	public final void clearItems(int index) {
		container.remove(0);
		if (super.shown) { repaintCurrent(); }
	}
	
	public final int size() {
		return this.container.size();
	}
	
	protected final String getKind() {
        return "form";
    }

}
