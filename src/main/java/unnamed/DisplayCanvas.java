/*
 * Single Canvas through which every BaseScreen is shown, created once through getInstance. It
 * tracks the current displayable and, separately, the current BaseScreen that receives paint, key,
 * pointer and size events. setCurrent swaps screens by activating the new one before deactivating
 * the old, and non-canvas displayables are handed to the host. Command presses are routed to a
 * listener a screen set, or else to the current Screen itself.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class DisplayCanvas extends Canvas implements CommandListener {
	public static DisplayCanvas instance;
	/**
	 * Anything last shown through setCurrent; currentScreen is set only for BaseScreen instances
	 * and cleared when another kind is shown.
	 */
	private Context current;
	protected BaseScreen currentScreen;
	DisplayHost host;
	private int width;
	private int height;
	private EventHandler commandListener;
	/**
	 * Height read in the constructor before full-screen mode is switched on, so it excludes the
	 * command bar.
	 */
	protected int canvasHeight;

	private DisplayCanvas(MIDlet main, DisplayHost dm) {
		this.host = dm;
		this.canvasHeight = super.getHeight();
		super.setFullScreenMode(true);
	}

	public static DisplayCanvas getInstance(MIDlet mainMIDlet) {
		if (instance == null) {
			DisplayManager dm = DisplayManager.create(mainMIDlet);
			Styles.canvas = instance = new DisplayCanvas(mainMIDlet,
					dm);
		}

		return instance;
	}

	public final Context getCurrent() {
		return this.current;
	}

	public final void setCurrent(Context nextDisplayable) {
		// Showing the same context again only repaints it.
		if (nextDisplayable == this.current)
			this.repaint();
		else if (nextDisplayable != null && nextDisplayable instanceof BaseScreen) {
			Alert returnScreen;
			// remember where a returnable screen was opened from
			if (((nextDisplayable) instanceof Alert)
					&& this.current != nextDisplayable
					&& (returnScreen = (Alert) nextDisplayable).pendingDisplayable == null) {
				returnScreen.pendingDisplayable = instance.current;
			}

			BaseScreen screen = (BaseScreen) nextDisplayable;
			if (this.isShown()) {
				// Drop the old screen's listener and return to full screen; activate puts both
				// back only if the new screen has commands.
				if (this.commandListener != null) {
					this.commandListener = null;
					super.setFullScreenMode(true);
				}

				if (screen != null)
					screen.activate();

				if (this.width != 0)
					nextDisplayable.sizeChanged(this.width, this.height);
			}

			BaseScreen previousScreen = this.currentScreen;
			this.currentScreen = screen;
			this.current = nextDisplayable;
			// The old screen is deactivated after the new one is active and current, so it leaves
			// on the canvas any command the new screen also shows.
			if (previousScreen != null)
				previousScreen.deactivate();

			if (!this.isShown())
				this.host.setCurrent(this);
			else
				this.repaint();
		} else {
			if (nextDisplayable != null) {
				if (this.currentScreen != null) {
					this.currentScreen.deactivate();
					this.currentScreen = null;
				}

				this.current = nextDisplayable;
			}

			// A null argument leaves current untouched and is passed to the host as is.
			this.host.setCurrentDisplayable(nextDisplayable);
		}
	}

	public static boolean isLeftSoftKey(int keyCode, int gameCode) {
		// Direction keys never count as soft keys; otherwise key code -6 is taken as the left soft
		// key and -7 as the right.
		return (gameCode == Canvas.LEFT || gameCode == Canvas.RIGHT
				|| gameCode == Canvas.UP || gameCode == Canvas.DOWN)
				? false : keyCode == -6;
	}

	public static boolean isRightSoftKey(int keyCode, int gameCode) {
		return (gameCode == Canvas.LEFT || gameCode == Canvas.RIGHT
				|| gameCode == Canvas.UP || gameCode == Canvas.DOWN)
				? false : keyCode == -7;
	}

	protected final void paint(Graphics g) {
		if (currentScreen != null) {
			currentScreen.paint(g);
		}
	}

	public final void setListener(EventHandler callback) {
		this.commandListener = callback;
		super.setCommandListener(this);
	}

	protected final void hideNotify() {
		if (currentScreen != null) {
			currentScreen.onHide();
		}
	}

	protected final void showNotify() {
		// A height of 0 from construction is read again once the canvas is visible.
		if (canvasHeight == 0)
			canvasHeight = this.getHeight();
		this.setFullScreenMode(true);
		boolean doRestart = false;
		// The repaint thread is made only once and started after the screen is activated.
		if (Styles.refreshThread == null) {
			Styles.refreshThread = new RepaintThread();
			doRestart = true;
		}

		// caches the display size
		getDisplayWidth();
		getDisplayHeight();
		if (currentScreen != null) {
			currentScreen.activate();
			if (width != 0)
				currentScreen.sizeChanged(width, height);
		}
		if (doRestart) {
			Styles.refreshThread.start();
		}
	}

	protected final void keyPressed(int keyCode) {
		if (this.currentScreen != null) {
			this.currentScreen.handleKey(keyCode);
		}

	}

	protected final void pointerPressed(int x, int y) {
		if (currentScreen != null) {
			currentScreen.onPointerPressed(x, y);
		}
	}

	protected final void pointerReleased(int x, int y) {
		if (currentScreen != null) {
			currentScreen.onPointerReleased(x, y);
		}
	}

	protected final void pointerDragged(int x, int y) {
		if (currentScreen != null) {
			currentScreen.onPointerDragged(x, y);
		}
	}

	protected final void keyRepeated(int keyCode) {
		if (this.currentScreen != null) {
			this.currentScreen.handleKeyRepeated(keyCode);
		}

	}

	protected final void keyReleased(int keyCode) {
		if (currentScreen != null) {
			currentScreen.handleKeyReleased(keyCode);
		}

	}

	public final void sizeChanged(int w, int h) {
		this.width = w;
		this.height = h;
		if (this.currentScreen != null) {
			this.currentScreen.sizeChanged(w, h);
		}

		this.repaint();
	}

	public static int getDisplayHeight() {
		int height = 0;
		if (instance != null) {
			// Both size getters cache the first nonzero value, which sizeChanged later overwrites.
			// Before the canvas exists, a throwaway HeightProbe is measured each call.
			if ((height = instance.height) == 0) {
				height = instance.getHeight();
				instance.height = height;
			}

		} else {
			height = (new HeightProbe()).getHeight();
		}

		return height;
	}

	public static int getDisplayWidth() {
		int witdh = 0;
		if (instance != null) {
			if ((witdh = instance.width) == 0) {
				witdh = instance.getWidth();
				instance.width = witdh;
			}

		} else {
			witdh = (new HeightProbe()).getWidth();
		}

		return witdh;
	}

	public final void commandAction(Command command, Displayable disp) {
		if (command instanceof Event) {
			// A listener a screen installed takes precedence; without one a Screen handles its own
			// commands.
			if (this.commandListener != null)
				this.commandListener.commandAction((Event) command, this.current);
			else if (this.currentScreen instanceof Screen)
				((Screen) this.currentScreen).handleCommand((Event) command);
		}
	}
}
