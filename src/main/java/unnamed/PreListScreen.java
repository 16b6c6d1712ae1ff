/*
 * An implicit choice list of the three partner names from the store; picking one saves its index
 * as myStandard and opens the settings listing, and Back returns to the main menu.
 */
package unnamed;

import javax.microedition.lcdui.Choice;

import com.lanvalix.lovesms.Main;

/** Die Liste der drei Partner vor der Auflistung ihrer Einstellungen. */
public final class PreListScreen extends ChoiceScreen implements EventHandler {
	private final Main main;
	private final Event backCommand;

	public PreListScreen(Main midM) {
		super(ResourceStrings.getString(130), Choice.IMPLICIT, Styles.menuStyle);
		this.main = midM;
		this.backCommand = new Event(ResourceStrings.getString(17), Event.BACK, 1);
		super.addCommand(this.backCommand);
		super.setListener(this);
	}

	/** Rebuilds the names from the store and keeps the selected partner. */
	public final void show() {
		// The selection is read before the entries are deleted and restored after the rebuild, so
		// the same slot stays selected when the names change.
		int selected = this.getSelectedIndex();
		while (this.getItemCount() > 0)
			this.delete(0);
		for (int slot = 0; slot < 3; slot++)
			super.addItem(this.main.myStore.getString("Name" + slot), null,
					Styles.menuItemStyle);
		if (selected >= 0)
			this.setSelected(selected, true);
		this.main.display.setCurrent(this);
	}

	public final void commandAction(Event c, Context d) {
		if (c == this.backCommand)
			this.main.loadMainMenu();
		// The selected slot, 0 to 2, is stored under myStandard before the listing opens;
		// markAsSent uses that key to pick the sent list.
		if (c == ChoiceScreen.DEFAULT_COMMAND) {
			this.main.myStore.putInt("myStandard", this.getSelectedIndex());
			this.main.auflistungScreen.showMenu();
		}
	}
}
