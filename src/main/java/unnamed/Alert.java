package unnamed;

public final class Alert extends ListScreen implements CommandListener {

	private static Command backCommand = Resources.backCommand;

	private int timeoutMillis;
	private long shownAt;
	private ImageItem messageItem;

	protected Displayable pendingDisplayable;
	private int visibleCount;

	/**
	 * The first added command replaces back; with more than one, timeoutMillis becomes -2 and the
	 * alert never times out.
	 */
	public final void addCommand(Command command) {
		super.removeCommand(backCommand);
		super.addCommand(command);
		this.visibleCount = this.visibleCount + 1;
		if (this.visibleCount > 1) {
			this.timeoutMillis = -2;
		}

	}

	/**
	 * When no commands remain, back is restored so the alert can still be dismissed.
	 */
	public final void removeCommand(Command command) {
		super.removeCommand(command);
		this.visibleCount = this.visibleCount - 1;
		if (this.visibleCount == 0) {
			super.addCommand(backCommand);
		}

	}
	
	public final void setListener(CommandListener commandListener) {
		if (commandListener == null) {
			super.setListener(this);
		} else {
			super.setListener(commandListener);
		}

	}

	protected final String getKind() {
		return "alert";
	}

	public final void update(long now, UpdateContext context) {
		super.update(now, context);
		if (this.messageItem != null) {
			this.messageItem.update(now, context);
		}

		// Once more than timeoutMillis has passed since start, this acts as if back were chosen;
		// -2 disables it.
		if (this.timeoutMillis != -2 && (long) this.timeoutMillis < now - this.shownAt) {
			this.commandAction(backCommand, this);
		}

	}

	/**
	 * pendingDisplayable is cleared before pushing, so repeated calls from update push the earlier
	 * screen only once.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (this.pendingDisplayable == null) {
			return;
		}

		Displayable curDisplayable = this.pendingDisplayable;
		this.pendingDisplayable = null;
		Resources.displayQueue.push(curDisplayable);
	}
	
	// Shows the alert; the title becomes the message item
	public final void start() {
		this.shownAt = System.currentTimeMillis();
		if (this.messageItem == null && super.getTitle() != null) {
			String msg = super.getTitle();
			if (this.messageItem == null) {
				Style style = null;
				// messageItem created here
				if (style == null) {
					this.messageItem = new ImageItem(msg, null);
				} else {
					this.messageItem = new ImageItem(msg, null, style);
				}
				this.messageItem.selectable = 0;
				this.items.add(this.messageItem);
			}
			this.messageItem.setText(msg);
			super.setTitle(null);
		}

		// Remembers the screen beneath for dismissal; the alert itself is never kept.
		if (this.pendingDisplayable == null) {
			Displayable screen = Resources.displayQueue.pop();
			if (screen != this && screen != null) {
				this.pendingDisplayable = screen;
			}
		}

		super.start();
	}
	
	public final void applyStyle(Style style) {
		super.applyStyle(style);
	}
}
