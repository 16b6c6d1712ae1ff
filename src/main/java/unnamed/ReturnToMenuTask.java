/*
 * Timer task for the splash screen: it cancels and clears the splash screen's timer, so no further
 * runs occur, then loads the main menu.
 */
package unnamed;

import java.util.TimerTask;

final class ReturnToMenuTask extends TimerTask {
    private final SplashScreen owner;

    ReturnToMenuTask(SplashScreen screen) {
        this.owner = screen;
    }

    public final void run() {
        SplashScreen screen = owner;
        if (screen.timer != null) {
            screen.timer.cancel();
        }

        screen.timer = null;
        screen.app.loadMainMenu();
    }
}
