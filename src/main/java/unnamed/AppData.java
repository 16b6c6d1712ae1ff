package unnamed;

import java.util.Vector;

import com.lanvalix.lovesms.Main;

/** Die Daten der App: die Nachrichten aus der Stringtabelle. */
public final class AppData {
	/** The message texts, from string 138 on. */
	public Vector messages = new Vector();

	/**
	 * Fills main.daten.messages with the strings from 138 on, at most 50, up to the end of the
	 * table or the first empty entry, and meineListe from the stored sent lists.
	 */
	public static void load(Main main) {
		for (int i = 138; i < 138 + 50; i++) {
			String text;
			try {
				text = ResourceStrings.getString(i);
			} catch (ArrayIndexOutOfBoundsException e) {
				break;
			}
			if (text.length() == 0)
				break;
			main.daten.messages.addElement(text);
		}
		MessageUtils.loadSentLists(main);
	}
}
