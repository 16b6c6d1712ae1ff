package unnamed;

import javax.microedition.lcdui.Choice;

import com.lanvalix.lovesms.Main;

public final class PairForm extends ItemForm implements EventHandler {
	private final Main main;
	private final Event saveCommand;
	private ChoiceGroup form;
	private String name;

	public PairForm(Main midM) {
		super(ResourceStrings.getString(130), Styles.formStyle);
		this.main = midM;
		this.saveCommand = new Event(ResourceStrings.getString(17), Event.BACK, 1);
		this.form = new ChoiceGroup("", Choice.EXCLUSIVE);
		this.name = new String(ResourceStrings.getString(83));
		this.form.appendChoice(ResourceStrings.getString(84),
				null, Styles.optionStyle);
		this.form.appendChoice(ResourceStrings.getString(85),
				null, Styles.optionStyle);
		this.form.setSelectedIndex(0, true);
		super.addCommand(this.saveCommand);
		super.setListener(this);
	}

	public final void showPairForm() {
		while (this.size() > 0)
			this.clear(0);
		this.appendText(this.name, Styles.headingStyle);
		this.appendItem(this.form);
		this.form.setSelectedIndex(this.main.myStore
				.getInt("Paar" + this.main.vorAuflistungScreen.getSelectedIndex()), true);
		this.main.display.setCurrent(this);
	}

	public final void commandAction(Event c, Context d) {
		if (c == this.saveCommand) {
			main.myStore.putInt("Paar" + main.vorAuflistungScreen.getSelectedIndex(),
					form.getSelectedIndex());
			main.auflistungScreen.showMenu();
		}
	}
}
