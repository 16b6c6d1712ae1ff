/*
 * A Screen that keeps its items in the inherited container. addItem links the item back to this
 * form, applies optional attributes, appends it and repaints only while the form is shown;
 * appendItem and appendText are shortcuts that build on addItem.
 */
package unnamed;

public class ItemForm extends Screen {
    public ItemForm(String title, Attributes attributes) {
        this(title, null, attributes);
    }

    private ItemForm(String title, ItemBase[] items, Attributes attributes) {
        super(title, attributes, true);
    }

    public final int appendItem(ItemBase item) {
        return this.addItem(item, null);
    }

    public final int addItem(ItemBase item, Attributes attributes) {
        item.screen = this;
        super.container.add(item);
        if (attributes != null) {
            item.applyStyle(attributes);
        }

        if (this.shown) {
            this.repaintCurrent();
        }

        // The returned index is the new item's position, for example 2 after adding to a form that
        // held two items.
        return this.container.size() - 1;
    }

    public final int appendText(String text, Attributes attributes) {
        return this.addItem(new ItemBase(null, text, attributes), null);
    }

    // Always removes the first item, whatever index is passed.
    public final void clear(int index) {
        this.container.remove(0);
        if (this.shown) {
            this.repaintCurrent();
        }

    }

    public final int size() {
        return this.container.size();
    }

    protected final String getTypeName() {
        return "form";
    }
}
