package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A style: font, colours, padding and layout, plus optional values under a number, such as the
 * caret colour (30) of a text field.
 */
public final class Attributes {
	public static final int CARET_COLOR = 30;

	public final Font font;
	public final int foreground;
	/** -1 paints no background. */
	public final int background;
	public final int padding;
	/** Layout bits as in lcdui Item: 1 left, 2 right, 3 centre. */
	public final int layout;
	public Dimension minWidth;
	private final Object[] values = new Object[33];

	public Attributes(Font font, int foreground, int background, int padding, int layout) {
		this.font = font;
		this.foreground = foreground;
		this.background = background;
		this.padding = padding;
		this.layout = layout;
	}

	final Attributes set(int key, Object value) {
		values[key] = value;
		return this;
	}

	public final Boolean getBoolean(int key) {
		return (Boolean) values[key];
	}

	public final ColorValue getColor(int key) {
		return (ColorValue) values[key];
	}
}
