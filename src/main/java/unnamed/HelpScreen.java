/*
 * A form titled with string 130 that is its own event handler; its one command, Back from string
 * 17, returns to the main menu through app.loadMainMenu.
 */
package unnamed;

import com.lanvalix.lovesms.Main;

/** Die Anleitung; MainMenu fuellt sie mit den Texten 5, 6 und 7. */
public final class HelpScreen extends ItemForm implements EventHandler {
	public final Main app;
	private final Event backCommand;

	public HelpScreen(Main app) {
		super(ResourceStrings.getString(130), Styles.screenStyle);
		this.app = app;
		this.backCommand = new Event(ResourceStrings.getString(17), Event.BACK, 1);
		super.addCommand(this.backCommand);
		super.setListener(this);
	}

	public final void commandAction(Event c, Context d) {
		if (c == this.backCommand)
			this.app.loadMainMenu();
	}
}
