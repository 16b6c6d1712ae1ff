package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a single character of a text field in the current colour and font.
 */
public final class SymbolPainter {
	public static void drawChar(char c, int x, int y, int anchor, Graphics g) {
		g.drawChar(c, x, y, anchor);
	}
}
