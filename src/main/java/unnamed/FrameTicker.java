/*
 * Loop that drives one AnimatedScreen: each pass advances the animation, repaints and waits for
 * the repaint, then sleeps for what is left of the frame delay. For example, with a frame delay of
 * 50 ms and a pass taking 12 ms it sleeps 38 ms, and a pass taking 50 ms or more goes straight on.
 * It stops once the owner's running flag is false.
 */
package unnamed;

final class FrameTicker implements Runnable {
	private final AnimatedScreen owner;

	FrameTicker(AnimatedScreen animator) {
		this.owner = animator;
	}

	public final void run() {
		while (this.owner.running) {
			long currentTime = System.currentTimeMillis();
			this.owner.animate();
			AnimatedScreen.repaintCurrent();
			DisplayCanvas.instance.serviceRepaints();
			long elapsedTime;
			if ((elapsedTime = System.currentTimeMillis() - currentTime) < this.owner.frameDelay)
				try {
					Thread.sleep(this.owner.frameDelay - elapsedTime);
				} catch (Exception e) {
				}
		}

	}
}
