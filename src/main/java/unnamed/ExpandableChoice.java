/*
 * Menu entry bound to one command that runs it when the select key is released. Pressing the
 * select key begins the pressed look and releasing it ends the look and calls the command through
 * the owning screen. Other keys fall through to the labelled item behaviour. A submenu state
 * alters key handling, and losing focus closes the submenu.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ExpandableChoice extends LabeledItem {
	/**
	 * The command this entry triggers; its label becomes the item text and its owner supplies the
	 * style when none is given.
	 */
	protected final Event command;
	private int padX = 5;
	private int padY = 5;
	private boolean inSubmenu;

	public ExpandableChoice(Event command, ItemHandler submenu, Attributes style) {
		super(null, command.getLabel(), null, style == null ? command.owner
				: style);
		// Any nonzero appearance mode makes the select key act on this entry.
		this.appearanceMode = 3;
		this.command = command;
		this.itemHandler = submenu;
	}

	protected final void layoutContent(int g, int i, int j) {
		super.layoutContent(g, i, j);
	}

	public final void paint(int g, int h, int w, int i, Graphics j) {
		super.paint(g, h, w, i, j);
	}

	protected final boolean keyPressed(int keyCode, int g) {
		boolean selectKey = ItemScreen.isSelectKey(keyCode, g);
		if (this.inSubmenu) {
			if (g == Canvas.LEFT && keyCode != Canvas.KEY_NUM4) {
				this.beginPress();
			} else {
				((FocusManager) null).handlesKeys = true;
				boolean handled;
				if (!(handled = ((FocusManager) null).keyPressed(keyCode, g))) {
					int index;
					// keys 1 to 9 pick an entry directly
					if (keyCode >= Canvas.KEY_NUM1
							&& keyCode <= Canvas.KEY_NUM9
							&& (index = keyCode - Canvas.KEY_NUM1) <= ((FocusManager) null)
									.countItems()) {
						ExpandableChoice eci;
						return (eci = (ExpandableChoice) ((FocusManager) null)
								.getItem(index)).beginPress();
					}

					this.beginPress();
				}

			}
			return true;
		}
		// Only the press look starts here; the command itself waits for the key release.
		if (selectKey && this.appearanceMode != 0)
			return this.beginPress();
		return super.keyPressed(keyCode, g);
	}

	protected final boolean keyReleased(int keyCode, int g) {
		boolean selectKey;
		// Without a pending press or an open submenu, the release is not for this entry.
		if (!this.pressed && !this.inSubmenu)
			return super.keyReleased(keyCode, g);
		if (this.inSubmenu) {
			if (g != Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
				boolean handled;
				if (handled = ((FocusManager) null).keyReleased(keyCode, g)) {
					return true;
				}

				int index;
				if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
					ExpandableChoice choice;
					if (((index = keyCode - Canvas.KEY_NUM1) <= ((FocusManager) null)
									.countItems())
									&& (choice = (ExpandableChoice) ((FocusManager) null)
											.getItem(index)).appearanceMode != 0) {
						(choice).endPress();
						choice.keyReleased(0, Canvas.FIRE);
						return true;
					}

					return false;
				}

				if (g == Canvas.UP || g == Canvas.DOWN)
					return false;
			}

			this.setSubmenuOpen(false);
			this.endPress();
			return true;
		}

		// Release of the select key after a press is what runs the command, so holding the key
		// does nothing yet.
		if ((selectKey = ItemScreen.isSelectKey(keyCode, g)) && this.appearanceMode != 0) {
			this.endPress();
			ItemScreen screen;
			(screen = this.getScreen()).callCommand(this.command);
			return true;
		} else
			return super.keyReleased(keyCode, g);
	}

	private void setSubmenuOpen(boolean open) {
		if (this.inSubmenu = open) {
			((FocusManager) null).clearItems();
			((FocusManager) null).prepare(this.getParentItem(), 0);
			((FocusManager) null).focusItem(0);
		}
	}

	public final void applyAttributes(final Attributes attributes) {
		super.applyAttributes(attributes);

		// No font from the attributes falls back to the default font.
		if (this.font == null) {
			this.font = Font.getDefaultFont();
		}

		if (this.padX == 0) {
			this.padY = (this.padX = this.font.getHeight());
		}
	}

	public final void applyStyle(final Attributes style, boolean animate) {
		super.applyStyle(style, animate);
	}

	public final void onTimer(long time, ClippingRegion region) {
		super.onTimer(time, region);
		if (this.inSubmenu && this.focused) {
			((FocusManager) null).onTimer(time, region);
		}
	}

	protected final void onHide() {
		super.onHide();
	}

	protected final void unfocus(final Attributes attributes) {
		// The submenu is closed before the base unfocus runs.
		if (this.inSubmenu) {
			this.setSubmenuOpen(false);
		}
		super.unfocus(attributes);
	}
}
