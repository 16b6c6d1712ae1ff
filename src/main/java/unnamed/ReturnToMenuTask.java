package unnamed;

import java.util.TimerTask;

final class ReturnToMenuTask extends TimerTask {
    private final TimedScreen owner;

    ReturnToMenuTask(TimedScreen screen) {
        this.owner = screen;
    }

    /**
     * The timer is cancelled and cleared before leaving, so this screen schedules no further
     * returns to the menu.
     */
    public final void run() {
        TimedScreen screen = owner;
        if (screen.timer != null) {
            screen.timer.cancel();
        }

        screen.timer = null;
        screen.main.loadMainMenu();
    }
}
