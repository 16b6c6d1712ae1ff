package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A bare canvas that measures the screen before DisplayCanvas exists.
 */
final class HeightProbe extends Canvas {
	HeightProbe() {
		setFullScreenMode(true);
	}

	protected final void paint(Graphics g) {
	}
}
