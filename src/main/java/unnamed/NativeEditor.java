package unnamed;

import javax.microedition.lcdui.TextBox;

/**
 * The phone's own text editor, shown for a text field in the platform input mode.
 */
public final class NativeEditor extends TextBox implements Context {
	public NativeEditor(String title, String text, int maxSize, int constraints) {
		super(title, text, maxSize, constraints & 0xffff);
	}

	public final void setCommandListener(EventHandler handler) {
		super.setCommandListener(new CommandDispatcher(handler, this));
	}

	public final void sizeChanged(int w, int h) {
	}
}
