/*
 * Holds child items in a list, stacks them vertically and tracks which one has the focus.
 * applySelection is how the focus moves: it unfocuses the previous item with the style that item
 * gave back, refreshes the new one with Styles.focusStyle, lets the screen show the new item's
 * commands and scrolls it into view. Keys and timer ticks reach the focused item first; up and
 * down that it leaves unhandled move to the next selectable item, and drags change scrollY.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A container of items, one below the other. Up and down move the focus over the items that can
 * take it; keys, pointer and timer go to the focused item first.
 */
public class FocusManager extends ItemBase {
	StringList items = new StringList();
	int focusIndex = -1;
	ItemBase focusedItem;
	/** The focused item, which takes the keys and the pointer. */
	ItemBase activeItem;
	/**
	 * The focused item's own style, as its refresh returned it; handed back to unfocus so the item
	 * gets its normal colours again.
	 */
	private Attributes focusedStyle;
	/** The container fills a list screen. */
	boolean inList;
	/** Selecting an entry moves the focus to it. */
	boolean autoSelect = true;
	boolean pendingRefresh;
	int pendingIndex;
	/**
	 * Vertical scroll in pixels; Screen.paint draws the root container this far up, and pointer
	 * positions are shifted down by it.
	 */
	int scrollY;
	boolean isDragging;
	int lastTouchY;

	public FocusManager(String label, boolean inList, Attributes style, int focusIndex) {
		super(label, null, 3, style);
		this.inList = inList;
		this.focusIndex = focusIndex;
	}

	public final void add(ItemBase item) {
		this.items.add(item);
		item.layoutListener = this;
		// Only a shown container activates the child; the first selectable item added while
		// nothing has focus takes it, at index count - 1, its new position.
		if (this.attached) {
			item.onShow();
			if (this.focusIndex == -1 && item.selectable != 0)
				this.applySelection(this.items.count - 1, item, 0, true);
		}
		this.requestLayout();
	}

	public final void remove(int index) {
		ItemBase item = (ItemBase) this.items.remove(index);
		// Removing the focused item clears the focus; removing one above it shifts the index, e.g.
		// focus 3 and remove 1 leave focus 2.
		if (index == this.focusIndex) {
			item.unfocus(this.focusedStyle);
			this.focusIndex = -1;
			this.focusedItem = this.activeItem = null;
		} else if (index < this.focusIndex) {
			--this.focusIndex;
		}
		item.onHide();
		item.layoutListener = null;
		this.requestLayout();
	}

	public final int size() {
		return this.items.count;
	}

	/** Moves the focus to item index (item is that item). */
	final void applySelection(int index, ItemBase item, int direction, boolean scroll) {
		// Reselecting the same item leaves its focus colours alone.
		if (this.focusedItem != null && this.focusedItem != item)
			this.focusedItem.unfocus(this.focusedStyle);
		this.focusIndex = index;
		if (this.focusedItem != item) {
			this.focusedItem = this.activeItem = item;
			this.focusedStyle = item.refresh(Styles.focusStyle, direction);
			Screen screen = this.getScreen();
			if (screen != null && this.focused)
				screen.setSource(item);
		}
		if (scroll && !this.needsLayout)
			this.ensureVisible(0, item, false);
	}

	/** Scrolls the screen so that the item shows; with view, the item's view rectangle. */
	final void ensureVisible(int offset, ItemBase item, boolean view) {
		int top = offset + item.originY + (view ? item.viewY : 0);
		int bottom = top + (view ? item.viewHeight + item.paddingY : item.itemHeight);
		FocusManager root = this;
		// Adds each container's originY to turn the position into the coordinates of the topmost
		// container, whose scrollY is then adjusted.
		while (root.layoutListener != null) {
			top += root.originY;
			bottom += root.originY;
			root = root.layoutListener;
		}
		Screen screen = root.getScreen();
		if (screen == null)
			return;
		int visible = screen.getHeight() - screen.titleHeight();
		// Bottom first, then top, so an item taller than the visible area shows its top: visible
		// 200, top 240 and bottom 460 give 260, then 240.
		if (bottom - root.scrollY > visible)
			root.scrollY = bottom - visible;
		if (top < root.scrollY)
			root.scrollY = top;
	}

	/**
	 * Focusing the container focuses its first selectable item if none has focus, or shows the
	 * focused item's commands again; its own colours stay.
	 */
	protected Attributes refresh(Attributes attrs, int flags) {
		this.focused = true;
		if (this.focusIndex == -1)
			this.focusFirst();
		else if (this.focusedItem != null)
			this.getScreen().setSource(this.focusedItem);
		return this.style;
	}

	protected void unfocus(Attributes attrs) {
		this.focused = false;
		this.repaint();
	}

	private void focusFirst() {
		for (int i = 0; i < this.items.count; ++i)
			if (((ItemBase) this.items.items[i]).selectable != 0) {
				this.applySelection(i, (ItemBase) this.items.items[i], 0, true);
				return;
			}
	}

	protected void onShow() {
		super.onShow();
		for (int i = 0; i < this.items.count; ++i)
			((ItemBase) this.items.items[i]).onShow();
		// A pending selection is applied once, if its index still exists; otherwise a focused
		// container with no focus focuses its first selectable item.
		if (this.pendingRefresh && this.pendingIndex < this.items.count) {
			this.pendingRefresh = false;
			this.applySelection(this.pendingIndex, (ItemBase) this.items.items[this.pendingIndex], 0, true);
		} else if (this.focused && this.focusIndex == -1) {
			this.focusFirst();
		}
	}

	protected void onHide() {
		for (int i = 0; i < this.items.count; ++i)
			((ItemBase) this.items.items[i]).onHide();
		super.onHide();
	}

	protected void layoutContent(int width, int lineWidth, int height) {
		int y = 0;
		this.contentWidth = width;
		// Each item gets the full width and starts below the one before: paddingY 2 and heights 20
		// and 30 give origins 2 and 22 and contentHeight 50.
		for (int i = 0; i < this.items.count; ++i) {
			ItemBase item = (ItemBase) this.items.items[i];
			item.originX = this.paddingX;
			item.originY = this.paddingY + y;
			item.layout(width);
			y += item.itemHeight;
		}
		this.contentHeight = y;
		if (this.focusedItem != null && this.layoutListener == null)
			this.ensureVisible(0, this.focusedItem, false);
	}

	public void paint(int x, int y, int leftX, int rightX, Graphics g) {
		for (int i = 0; i < this.items.count; ++i) {
			ItemBase item = (ItemBase) this.items.items[i];
			item.paintItem(x - this.paddingX + item.originX, y - this.paddingY + item.originY, g);
		}
	}

	public void update(long time, ClippingRegion region) {
		if (this.focusedItem != null)
			this.focusedItem.update(time, region);
	}

	protected boolean keyPressed(int keyCode, int gameAction) {
		if (this.focusedItem != null && this.focusedItem.keyPressed(keyCode, gameAction))
			return true;
		if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
			int step = gameAction == Canvas.UP ? -1 : 1;
			// Searches from the focused index in the key's direction, skipping items with
			// selectable 0; at either end nothing is found, and false lets the screen scroll
			// instead. With no focus, DOWN starts at item 0.
			for (int i = this.focusIndex + step; i >= 0 && i < this.items.count; i += step)
				if (((ItemBase) this.items.items[i]).selectable != 0) {
					this.applySelection(i, (ItemBase) this.items.items[i], step, true);
					this.repaint();
					return true;
				}
		}
		return false;
	}

	protected boolean keyRepeated(int keyCode, int gameAction) {
		return this.focusedItem != null && this.focusedItem.keyRepeated(keyCode, gameAction);
	}

	protected boolean keyReleased(int keyCode, int gameAction) {
		return this.focusedItem != null && this.focusedItem.keyReleased(keyCode, gameAction);
	}

	/** True when the point, in this container's coordinates, lies on the item. */
	final boolean hitTest(int x, int y, ItemBase item) {
		return item != null && x >= item.originX && x < item.originX + item.itemWidth
				&& y >= item.originY && y < item.originY + item.itemHeight;
	}

	/** True when y, in the parent's coordinates, lies outside this container. */
	final boolean handleBoundary(int y) {
		return y < this.originY || y >= this.originY + this.itemHeight;
	}

	/** x and y are in the parent's coordinates: the focus goes to the item under the point. */
	protected boolean handlePointerPressed(int x, int y) {
		this.lastTouchY = y;
		this.isDragging = false;
		int localX = x - this.originX;
		int localY = y - this.originY + this.scrollY;
		for (int i = 0; i < this.items.count; ++i) {
			ItemBase item = (ItemBase) this.items.items[i];
			if (item.selectable != 0 && this.hitTest(localX, localY, item)) {
				this.applySelection(i, item, 0, false);
				item.handlePointerPressed(localX, localY);
				this.repaint();
				return true;
			}
		}
		return false;
	}

	protected boolean handlePointerReleased(int x, int y) {
		this.isDragging = false;
		// The release goes to the item focused by the press, even if the pointer has moved off it.
		return this.activeItem != null
				&& this.activeItem.handlePointerReleased(x - this.originX, y - this.originY + this.scrollY);
	}

	/** A drag scrolls the container. */
	protected boolean handlePointerHeld(int x, int y) {
		this.isDragging = true;
		// Dragging up scrolls down: scrollY 10, lastTouchY 100 and y 70 give 40. The result is
		// kept at most contentHeight less half the item height, and never below 0.
		this.scrollY = Math.max(0, Math.min(this.scrollY + this.lastTouchY - y, this.contentHeight - this.itemHeight / 2));
		this.lastTouchY = y;
		this.repaint();
		return true;
	}
}
