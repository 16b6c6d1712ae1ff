/*
 * Form that shows one line of text and a single command that goes back to the main menu.
 * showMessage clears the old text before showing the new message.
 */
package unnamed;

import com.lanvalix.lovesms.Main;

public final class MessageScreen extends ItemForm implements EventHandler {
	private final Main main;
	private final Event menuCommand;

	public MessageScreen(Main midM) {
		super(ResourceStrings.getString(130), Styles.formStyle);
		this.main = midM;
		this.menuCommand = new Event(ResourceStrings.getString(19), Event.BACK, 2);
		super.addCommand(this.menuCommand);
		super.setListener(this);
	}

	public final void showMessage(String message) {
		while (this.size() > 0)
			this.clear(0);
		this.appendText(message, Styles.messageStyle);
		this.main.display.setCurrent(this);
	}

	public final void commandAction(Event c, Context d) {
		if (c == this.menuCommand)
			this.main.loadMainMenu();
	}
}
