package unnamed;

/**
 * Anything DisplayCanvas.setCurrent can show: a toolkit screen drawn on the canvas, or a native
 * lcdui screen such as the NativeEditor.
 */
public interface Context {
	void sizeChanged(int w, int h);
}
