/*
 * Full-screen list whose entries live in a single ChoiceGroup that doubles as the screen's
 * container. The list type is fixed at construction. Adding the first entry or deleting the last
 * one adds or removes the select command, so an empty list offers no select action.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Image;

public class ChoiceScreen extends Screen {

	/**
	 * Shared select command for implicit lists; listeners compare against this exact object.
	 */
	public static Event DEFAULT_COMMAND = new Event(ResourceStrings.getString(97), Event.ITEM, 3);
	/**
	 * The command added when the first entry appears; cleared once removed so it is not added
	 * again.
	 */
	private Event pendingCommand;
	private int mode;
	private ChoiceGroup list;

	public ChoiceScreen(String title, int listType, Attributes style) {
		this(title, listType, new String[0], new Image[0], style);
	}

	private ChoiceScreen(String title, int listType, String[] stringElements,
			Image[] imageElements, Attributes style) {
		this(title, listType, ChoiceGroup.createChoiceItems(stringElements,
				imageElements, listType, style), style);
	}

	private ChoiceScreen(String title, int listType, ChoiceItem[] elements, Attributes style) {
		super(title, style, false);
		this.pendingCommand = ChoiceScreen.DEFAULT_COMMAND;
		// Any type other than the three accepted list types is rejected before any state is built.
		if (listType != Choice.IMPLICIT && listType != Choice.EXCLUSIVE
				&& listType != Choice.MULTIPLE)
			throw new IllegalArgumentException();

		this.mode = listType;
		String label;
		// If the resource string object is not the one the shared command was built with, a new
		// shared command replaces it.
		if ((label = ResourceStrings.getString(97)) != ChoiceScreen.DEFAULT_COMMAND
				.getLabel()) {
			DEFAULT_COMMAND = new Event(label, Event.ITEM, 3);
			pendingCommand = ChoiceScreen.DEFAULT_COMMAND;
		}

		this.list = new ChoiceGroup(null, this.mode, elements,
				style, true);
		this.list.inList = true;
		this.list.screen = this;
		// The embedded group is marked as owned by this screen and focused, so key input goes
		// straight to the list entries.
		this.list.focused = true;
		this.container = this.list;
	}

	public final int getItemCount() {
		return container.size();
	}

	public final int addItem(String stringElement, Image imageElement,
			Attributes style) {
		ChoiceItem element = new ChoiceItem(stringElement, imageElement,
				this.mode, style);
		int index;
		// An index of 0 means the list was empty before this call, so this is when the select
		// command first becomes useful.
		if ((index = this.list.appendChoiceItem(element)) == 0) {
			if (this.mode == Choice.IMPLICIT && this.pendingCommand != null)
				this.addCommand(this.pendingCommand);
			else
				this.list.addCommand(this.list.selectCommand);
		}

		return index;
	}

	// Removes the entry at the index.
	public final void delete(int index) {
		this.list.deleteChoice(index);
		// Emptying the list takes away the select command that addItem put on for the first entry.
		if (this.list.size() == 0)
			if (this.mode == Choice.IMPLICIT && this.pendingCommand != null)
				super.removeCommand(this.pendingCommand);
			else
				removeItemCommands(this.list);
	}

	public final int getSelectedIndex() {
		return this.list.getSelectedIndex();
	}

	public final void setSelected(int index, boolean selected) {
		list.setSelectedIndex(index, selected);
	}

	public final void removeCommand(Event command) {
		if (command == this.pendingCommand)
			this.pendingCommand = null;
		super.removeCommand(command);
	}

	protected final String getTypeName() {
		return "list";
	}
}
