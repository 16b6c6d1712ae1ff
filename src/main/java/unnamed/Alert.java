/*
 * Shows the screen's title as a message item and then returns to the screen that was current when
 * the alert was activated. onActivated records the activation time and that earlier screen.
 * update, called with the current time, fires the back command once the timeout has passed.
 * commandAction then switches the canvas to the saved screen and clears it, so the return happens
 * once. Adding a second command sets the timeout to -2, which update treats as no timeout.
 */
package unnamed;

public final class Alert extends Screen implements EventHandler {

	/**
	 * Shared back command: shown whenever the alert has no commands of its own, and passed by
	 * update as the dismissing command.
	 */
	private static Event backCommand = Styles.backCommand;

	// The default timeout in ms, used while the alert has at most one command.
	private int timeoutMillis = 3000;
	/**
	 * Time in ms of the last onActivated; update compares now minus this against timeoutMillis.
	 */
	private long shownAt;
	private ImageItem messageItem;

	/**
	 * Screen to return to on dismissal; set in onActivated only when empty, cleared by
	 * commandAction.
	 */
	protected Context pendingDisplayable;
	private int visibleCount;

	/**
	 * The first added command replaces the back command; the second raises the count to 2 and sets
	 * timeoutMillis to -2, which later removals do not undo.
	 */
	public final void addCommand(Event command) {
		super.removeCommand(backCommand);
		super.addCommand(command);
		this.visibleCount = this.visibleCount + 1;
		if (this.visibleCount > 1) {
			this.timeoutMillis = -2;
		}

	}

	/**
	 * When the count falls to 0 the back command is put back, so the alert can still be dismissed.
	 */
	public final void removeCommand(Event command) {
		super.removeCommand(command);
		this.visibleCount = this.visibleCount - 1;
		if (this.visibleCount == 0) {
			super.addCommand(backCommand);
		}

	}
	
	/**
	 * A null listener routes commands to the alert's own commandAction.
	 */
	public final void setListener(EventHandler commandListener) {
		if (commandListener == null) {
			super.setListener(this);
		} else {
			super.setListener(commandListener);
		}

	}

	protected final String getKind() {
		return "alert";
	}

	public final void update(long now, ClippingRegion context) {
		super.update(now, context);
		if (this.messageItem != null) {
			this.messageItem.update(now, context);
		}

		// With the 3000 ms default this fires on the first update more than 3000 ms after shownAt;
		// later calls return early because commandAction has cleared pendingDisplayable.
		if (this.timeoutMillis != -2 && this.timeoutMillis < now - this.shownAt) {
			this.commandAction(backCommand, this);
		}

	}

	/**
	 * Any command dismisses; which command or source it was is not checked.
	 */
	public final void commandAction(Event command, Context displayable) {
		if (this.pendingDisplayable == null) {
			return;
		}

		Context curDisplayable = this.pendingDisplayable;
		this.pendingDisplayable = null;
		Styles.canvas.setCurrent(curDisplayable);
	}
	
	// Shows the alert; the title becomes the message item
	public final void onActivated() {
		this.shownAt = System.currentTimeMillis();
		if (this.messageItem == null && super.getTitle() != null) {
			String msg = super.getTitle();
			if (this.messageItem == null) {
				Attributes style = null;
				// messageItem created here
				if (style == null) {
					this.messageItem = new ImageItem(msg, null);
				} else {
					this.messageItem = new ImageItem(msg, null, style);
				}
				// Selectable 0 keeps focus off the message text.
				this.messageItem.selectable = 0;
				this.container.add(this.messageItem);
			}
			this.messageItem.setLine(msg);
			// Clearing the title leaves the text shown only in the body.
			super.setTitle(null);
		}

		if (this.pendingDisplayable == null) {
			Context screen = Styles.canvas.getCurrent();
			// The alert itself is skipped so dismissal never returns to it; an already saved
			// target is kept.
			if (screen != this && screen != null) {
				this.pendingDisplayable = screen;
			}
		}

		super.onActivated();
	}
	
	public final void applyStyle(Attributes style) {
		super.applyStyle(style);
	}
}
