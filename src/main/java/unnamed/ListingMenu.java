/*
 * Implicit list of actions for the entry picked on the listing screen. showMenu rebuilds five
 * entries each time, the first being that entry's stored name. Choosing an entry opens the
 * matching screen by its position, and the back command returns to the listing screen.
 */
package unnamed;

import javax.microedition.lcdui.Choice;

import com.lanvalix.lovesms.Main;

public final class ListingMenu extends ChoiceScreen implements EventHandler {
	private final Main main;
	private final Event backCommand;

	public ListingMenu(Main midM) {
		super(ResourceStrings.getString(130), Choice.IMPLICIT, Styles.menuStyle);
		this.main = midM;
		this.backCommand = new Event(ResourceStrings.getString(17), Event.BACK, 1);
		super.addCommand(this.backCommand);
		super.setListener(this);
	}

	public final void showMenu() {
		// Old entries are cleared so the name and options match the entry picked now.
		while (this.getItemCount() > 0)
			this.delete(0);
		// The stored name is read under a key made from the selected index, for example "Name2"
		// for index 2.
		super.addItem(this.main.myStore
				.getString("Name"
						+ this.main.vorAuflistungScreen.getSelectedIndex()),
				null, Styles.menuItemStyle);
		super.addItem(ResourceStrings.getString(131), null,
				Styles.menuItemStyle);
		super.addItem(ResourceStrings.getString(132), null,
				Styles.menuItemStyle);
		super.addItem(ResourceStrings.getString(133), null,
				Styles.menuItemStyle);
		super.addItem(ResourceStrings.getString(134), null,
				Styles.menuItemStyle);
		this.main.display.setCurrent(this);
	}

	public final void commandAction(Event c, Context d) {
		// The two tests are separate ifs, but back and select are different commands, so only one
		// matches.
		if (c == this.backCommand)
			this.main.vorAuflistungScreen.show();
		if (c == ChoiceScreen.DEFAULT_COMMAND)
			if (this.getSelectedIndex() == 0) {
				// The name edit screen is rebuilt here: its items are cleared and a new field of
				// at most 20 characters is filled with the stored name.
				NameEditScreen e = this.main.optionenScreen3;
				while (e.size() > 0)
					e.clear(0);
				e.nameField = new TextInputItem("",
						e.main.myStore.getString("Name"
								+ e.main.vorAuflistungScreen.getSelectedIndex()),
						20, 0);
				e.appendText(ResourceStrings.getString(81), Styles.headingStyle);
				e.addItem(e.nameField, Styles.inputStyle);
				e.main.display.setCurrent(e);
			} else if (this.getSelectedIndex() == 1)
				this.main.optionenScreen2.show();
			else if (this.getSelectedIndex() == 2)
				this.main.optionenScreen4.show();
			else if (this.getSelectedIndex() == 3)
				this.main.optionenScreen.showPairForm();
			else if (this.getSelectedIndex() == 4)
				this.main.optionenScreen5.show();
	}
}
