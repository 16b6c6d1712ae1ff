/*
 * Form for picking one of two relationship options for the entry picked on the listing screen.
 * showPairForm fills the form and selects the value stored for that entry, and the back command
 * saves the choice under the same key before returning to the listing menu.
 */
package unnamed;

import javax.microedition.lcdui.Choice;

import com.lanvalix.lovesms.Main;

public final class PairForm extends ItemForm implements EventHandler {
	private final Main main;
	private final Event backCommand;
	/**
	 * Built once and appended again on each show after the form is cleared.
	 */
	private ChoiceGroup relationshipChoice;
	private String label;

	public PairForm(Main midM) {
		super(ResourceStrings.getString(130), Styles.formStyle);
		this.main = midM;
		this.backCommand = new Event(ResourceStrings.getString(17), Event.BACK, 1);
		this.relationshipChoice = new ChoiceGroup("", Choice.EXCLUSIVE);
		this.label = new String(ResourceStrings.getString(83));
		this.relationshipChoice.appendChoice(ResourceStrings.getString(84),
				null, Styles.optionStyle);
		this.relationshipChoice.appendChoice(ResourceStrings.getString(85),
				null, Styles.optionStyle);
		// Starts on the first option so one choice is always selected.
		this.relationshipChoice.setSelectedIndex(0, true);
		super.addCommand(this.backCommand);
		super.setListener(this);
	}

	public final void showPairForm() {
		while (this.size() > 0)
			this.clear(0);
		this.appendText(this.label, Styles.headingStyle);
		this.appendItem(this.relationshipChoice);
		// The stored value under "Paar" plus the selected index, for example "Paar1", selects the
		// option.
		this.relationshipChoice.setSelectedIndex(this.main.myStore
				.getInt("Paar" + this.main.vorAuflistungScreen.getSelectedIndex()), true);
		this.main.display.setCurrent(this);
	}

	public final void commandAction(Event c, Context d) {
		if (c == this.backCommand) {
			// Saving happens only when leaving through back, under the same key showPairForm read.
			main.myStore.putInt("Paar" + main.vorAuflistungScreen.getSelectedIndex(),
					relationshipChoice.getSelectedIndex());
			main.auflistungScreen.showMenu();
		}
	}
}
