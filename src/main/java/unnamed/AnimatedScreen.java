package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that paints itself in full; while it is shown, a FrameTicker may call animate and
 * repaint it every frameDelay ms.
 */
public abstract class AnimatedScreen extends BaseScreen {
	boolean running;
	int frameDelay = 50;
	FrameTicker animationTask;
	Thread animationThread;

	protected final void paint(Graphics g) {
		this.paintScreen(g);
	}

	protected abstract void paintScreen(Graphics g);

	/** One frame of the animation. */
	protected void animate() {
	}

	protected void onKeyPressed(int keyCode) {
	}

	protected final void handleKey(int keyCode) {
		this.onKeyPressed(keyCode);
		repaintCurrent();
	}

	protected void start() {
		this.running = true;
	}

	protected void stop() {
		this.running = false;
	}

	public final void onActivated() {
		this.start();
	}

	public final void onDeactivated() {
		this.stop();
	}
}
