package unnamed;

/**
 * {@link EventHandler} that passes each event on to a sink, ignoring the context.
 */
final class EventForwarder implements EventHandler {

   private final Screen delegate;

   EventForwarder(Screen delegate) {
      super();

      // Delegate is stored unchecked; a null sink fails only on first dispatch.
      this.delegate = delegate;
   }

   @Override
   public final void commandAction(Event event, Context context) {
      // Context is never read or passed on, so sinks see only the event itself.
      delegate.handleCommand(event);
   }

}
