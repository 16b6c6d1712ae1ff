package unnamed;

public class FormScreen extends ListScreen {
	public FormScreen(String title, Style style) {
		this(title, null, style);
	}
	
	private FormScreen(String title, FormItem[] items, Style style) {
		super(title, style, true);
	}
	
	public final int appendItem(FormItem item) {
		return this.appendItemStyled(item, null);
	}
	
	/**
	 * Owner is set before the item is listed; relayout happens only while shown. Returns the new
	 * item's index.
	 */
	public final int appendItemStyled(FormItem item, Style style) {
		item.owner = this;
		items.add(item);
		if (style != null) { item.applyStyle(style); }
		if (super.shown) { relayout(); }
		return items.size() - 1;
	}

	// Used by "Anleitung" screen
	public final int appendText(String text, Style style) {
		Item item = new Item(null, text, style);
		return this.appendItemStyled(item, null);
	}
	
	// Always removes the first item
	public final void clearItems(int index) {
		// Callers empty the form by looping while size() is above 0.
		items.delete(0);
		if (super.shown) { relayout(); }
	}
	
	public final int size() {
		return this.items.size();
	}
	
	protected final String getKind() {
        return "form";
    }

}
