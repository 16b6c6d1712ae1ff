package unnamed;

/** The interface for classes that wish to receive events from a screen
 * or command.
 * 
 */
public interface EventHandler
{
    /**
     * This is called with the chosen command and the screen it came from.
     */
    public void commandAction(Event command, Context screen);
}
