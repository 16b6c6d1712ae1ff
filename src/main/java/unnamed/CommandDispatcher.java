/*
 * Adapts the LCDUI CommandListener callback to EventHandler: Event commands are forwarded together
 * with the screen fixed at construction, and commands of any other class are ignored.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class CommandDispatcher implements CommandListener {
    private EventHandler handler;
    private Context screen;

    public CommandDispatcher(EventHandler handler, Context screen) {
        this.handler = handler;
        this.screen = screen;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command instanceof Event) {
            this.handler.commandAction((Event) command, this.screen);
        }

    }
}
