package unnamed;

/**	An alert screen that shows a message and returns to the previous screen.
 * When a command is added, the default command is removed. 
 * 
 */
public final class AlertScreen extends Screen implements EventHandler
{
    /**
     * This command is shown whenever no other command has been pushed.
     */
    private final static Event defaultCommand = Styles.backCommand;
    
	// The default timeout in ms, used while at most one command has been pushed.
	private int timeout = 3000;
    private long lastActivity;
    private IconItem messageItem;  // the message in the alert
    protected Context returnScreen;  // the screen we'll return to automatically
    private int depth;

    /** Pushes a command to the stack and removes the default command.
     * With more than one pushed command the alert no longer times out.
     *
     * @param cmd the command to push
     */
    public final void addCommand(final Event cmd)
    {
        // The default command is removed first, so it never appears together with a pushed
        // command.
        super.removeCommand(AlertScreen.defaultCommand);
        super.addCommand(cmd);
        this.depth++;
        // A timeout of -2 disables the automatic return in update.
        if (this.depth > 1) this.timeout = -2;
    }

    /** Removes a command from the stack. If the stack is empty after
     * the command is removed, the default command is pushed.
     *
     * @param cmd the command to remove from the stack
     */
    public final void removeCommand(final Event cmd)
    {
        super.removeCommand(cmd);
        this.depth--;
        // When the last pushed command is removed, the default command comes back.
        if (this.depth == 0) super.addCommand(AlertScreen.defaultCommand);
    }

    /** Sets the command listener for this alert. Without a listener
     * the AlertScreen itself is used.
     *
     * @param listener the listener to set
     */
    public final void setListener(final EventHandler listener)
    {
        // With no listener, the alert handles its own commands through onCommand below.
        if (listener == null) super.setListener(this);
        else super.setListener(listener);
    }

    protected final String getTypeName()
    {
        return "alert";
    }

    public final void update(final long current, final ClippingRegion dirty)
    {
        super.update(current, dirty);
        if (null != this.messageItem) this.messageItem.update(current, dirty);
        // When more than timeout ms have passed since the last refresh, the alert acts as if the
        // default command was chosen.
        if (this.timeout != -2 && (current - this.lastActivity) > this.timeout) this.commandAction(AlertScreen.defaultCommand, this);
    }

    public final void commandAction(final Event cmd, final Context screen)
    {
        if (null == this.returnScreen) return;
        // need to prevent showing this screen again
        final Context oldScreen = this.returnScreen;
        // returnScreen is cleared before the push. Later update calls after the timeout then
        // return early instead of pushing the screen again.
        this.returnScreen = null;
        Styles.canvas.setCurrent(oldScreen);
    }

    public final void onActivated()
    {
        this.lastActivity=System.currentTimeMillis();
        
        // If we don't have a message item, and the message has been set
        // via the set method, then add the message item to the list
        // and set the text to the string.
        if(null==this.messageItem && getTitle()!=null) {
            final String message=getTitle();

            if(null==this.messageItem) {
                final Attributes tempStyle=null;
                if(tempStyle==null)
                    this.messageItem=new IconItem(message,null);
                else
                    this.messageItem=new IconItem(message,null,tempStyle);

                this.messageItem.paddingY = 0;
                this.container.add(this.messageItem);
            }
            this.messageItem.setLine(message);
            setTitle(null);
        }

        if(null==this.returnScreen) {
            // The canvas's current screen is taken as the return target, unless it is this
            // alert itself or null.
            final Context last = Styles.canvas.getCurrent();
            // store screen that's on top of stack as next screen
            if(last!=this && null != last) this.returnScreen=last;
        }
        super.onActivated();
    }
    
    public final void applyStyle(final Attributes style)
    {
        super.applyStyle(style);
    }
}
