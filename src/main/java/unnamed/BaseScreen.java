/*
 * Base for full-canvas screens drawn on the one shared DisplayCanvas. Each screen keeps its own
 * commands, listener and title, and hands them to the canvas only while it is shown. The canvas
 * calls activate when a screen comes in and deactivate when it leaves, and the shown flag between
 * those calls decides whether later command or title changes reach the canvas at once. Input and
 * paint calls arrive through the canvas and go to the overridable hooks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen implements Context {
	private EventHandler listener;
	boolean shown;
	/**
	 * Commands are added by identity and may hold the same object more than once; trailing slots
	 * of the element array past the live entries are null.
	 */
	private IdentityList commands;
	private String title;

	// Always switches the canvas to full screen; the argument is not used.
	public void setFullScreen(boolean x) {
		try{
			if (DisplayCanvas.instance != null) DisplayCanvas.instance.setFullScreenMode(true);
		} catch(Exception e) {}
	}

	protected void handleKey(int action) {
	}

	protected void handleKeyRepeated(int action) {
	}

	protected void handleKeyReleased(int action) {
	}

	protected void onPointerPressed(int x, int y) {
	}

	protected void onPointerReleased(int x, int y) {
	}

	protected void onPointerDragged(int x, int y) {
	}

	public static void repaintCurrent() {
		DisplayCanvas canvas;
		if ((canvas = DisplayCanvas.instance) != null)
			canvas.repaint();
	}

	/**
	 * Pushes this screen's state onto the canvas. A screen with commands leaves full-screen mode
	 * so the soft-key bar can show them, while a screen without commands keeps the canvas full
	 * screen. Only elements up to the first null slot are added.
	 */
	protected final void activate() {
		if (this.commands != null) {
			Object[] elements;
			Event command;

			elements = this.commands.elements;
			final DisplayCanvas canvas = DisplayCanvas.instance;
			canvas.setFullScreenMode(false);
			for (int i = 0; i < elements.length; ++i)
				if ((command = (Event) elements[i]) == null)
					break;
				else
					canvas.addCommand(command);
			canvas.setListener(this.listener);
		}

		if (this.title != null)
			DisplayCanvas.instance.setTitle(this.title);
		this.shown = true;
		this.onActivated();
	}

	protected final void deactivate() {
		if (this.commands != null) {
			Object[] elements;
			Event command;
			DisplayCanvas canvas;

			elements = this.commands.elements;
			canvas = DisplayCanvas.instance;
			// By this point the canvas has already switched currentScreen to the incoming screen,
			// so this comparison is against the screen replacing this one.
			BaseScreen screen = canvas.currentScreen;
			for (int i = 0; i < elements.length; ++i) {
				if ((command = (Event) elements[i]) == null)
					break;
				// keep commands that the current screen also shows
				if (screen == null || screen.commands == null
						|| !screen.commands.contains(command))
					canvas.removeCommand(command);
			}
		}

		this.shown = false;
		this.onDeactivated();
	}

	protected final void onHide() {
		this.deactivate();
	}

	public void onActivated() {
	}

	public void onDeactivated() {
	}

	protected abstract void paint(Graphics g);

	public void sizeChanged(int w, int h) {
	}

	public final int getHeight() {
		// A screen with commands gets the height captured before full-screen mode was set, which
		// leaves room for the command bar; others use the full display height.
		return this.commands != null ? DisplayCanvas.instance.canvasHeight
				: DisplayCanvas.getDisplayHeight();
	}

	public void setListener(EventHandler callback) {
		this.listener = callback;
	}

	public void addCommand(Event command) {
		if (this.commands == null)
			this.commands = new IdentityList();
		boolean isNew = !this.commands.contains(command);
		// The object is stored again even if present, so the canvas is told only on its first
		// copy.
		this.commands.add(command);
		if (isNew && this.shown)
			DisplayCanvas.instance.addCommand(command);
	}

	public void removeCommand(Event command) {
		IdentityList list;
		if ((list = this.commands) == null)
			return;
		list = this.commands;
		Event element = command;
		IdentityList target = list;
		// Removes the first identity match by shifting later slots down one and nulling the freed
		// tail slot.
		if (element == null)
			throw new IllegalArgumentException(
					"IdentityArrayList cannot contain null.");
		int index = -1;
		Object candidate;
		int i;
		for (i = 0; i < target.size; ++i)
			if ((candidate = target.elements[i]) == element) {
				index = i;
				break;
			}

		if (index != -1) {
			for (i = index + 1; i < target.size; ++i)
				target.elements[i - 1] = target.elements[i];

			--target.size;
			target.elements[target.size] = null;
		}

		// If the same command was added twice, one copy remains and the canvas keeps showing it.
		if (this.shown && !this.commands.contains(command))
			DisplayCanvas.instance.removeCommand(command);
	}

	public void setTitle(String title) {
		this.title = title;
		if (this.shown)
			DisplayCanvas.instance.setTitle(title);
	}

	public String getTitle() {
		return this.title;
	}
}
