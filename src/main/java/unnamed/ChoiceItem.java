package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An entry of a ChoiceGroup: a radio mark for an exclusive choice, a box for a multiple one.
 */
public final class ChoiceItem extends IconItem {
	private final int type;
	boolean checked;

	public ChoiceItem(String label, Image icon, int type, Attributes style) {
		super(label, icon, style);
		this.type = type;
	}

	private int markSize() {
		return this.type == Choice.IMPLICIT ? 0 : this.fontHeight();
	}

	protected final void layoutContent(int width, int lineWidth, int height) {
		int mark = this.markSize();
		super.layoutContent(width - mark, lineWidth - mark, height);
		this.contentWidth += mark;
	}

	public final void paint(int x, int y, int leftX, int rightX, Graphics g) {
		int mark = this.markSize();
		if (mark > 0) {
			g.setColor(this.foreground);
			int size = mark - 4;
			if (this.type == Choice.EXCLUSIVE) {
				g.drawArc(x, y + 2, size, size, 0, 360);
				if (this.checked)
					g.fillArc(x + 3, y + 5, size - 5, size - 5, 0, 360);
			} else {
				g.drawRect(x, y + 2, size, size);
				if (this.checked)
					g.fillRect(x + 3, y + 5, size - 5, size - 5);
			}
		}
		super.paint(x + mark, y, leftX + mark, rightX, g);
	}

	public final void setSelected(boolean selected) {
		this.checked = selected;
		this.repaint();
	}

	/** FIRE on the entry: the group acts as for a tap on its focused entry. */
	final void select() {
		this.layoutListener.handlePointerPressed(0, Canvas.FIRE);
	}
}
