package unnamed;

import com.lanvalix.lovesms.Main;

/** Hilfsmethoden fuer die Nachrichten und die Liste der versandten Nachrichten. */
public final class MessageUtils {

	/** Puts the name where the text has %N. */
	public static String formatMessage(String text, String name) {
		StringBuffer result = new StringBuffer();
		int start = 0;
		int found;
		while ((found = text.indexOf("%N", start)) >= 0) {
			result.append(text.substring(start, found)).append(name);
			start = found + 2;
		}
		return result.append(text.substring(start)).toString();
	}

	/** Field n (1-based) of the text split at '|', or the whole text if there is no such field. */
	public static String extractField(String text, int n) {
		int start = 0;
		for (int i = 1; i < n; i++) {
			start = text.indexOf('|', start) + 1;
			if (start == 0)
				return text;
		}
		int end = text.indexOf('|', start);
		if (end < 0)
			return text.substring(start);
		return text.substring(start, end);
	}

	/**
	 * Records message number n as sent to the default partner: "versandt" + myStandard holds the
	 * numbers separated by ';', or "0" when none.
	 */
	public static void markAsSent(int n, Main main) {
		String key = "versandt" + main.myStore.getInt("myStandard");
		String sent = main.myStore.getString(key);
		if (sent.equals("0"))
			sent = String.valueOf(n);
		else if ((";" + sent + ";").indexOf(";" + n + ";") < 0)
			sent = sent + ";" + n;
		main.myStore.putString(key, sent);
	}

	/** Reloads meineListe from the sent lists of the three partners. */
	public static void loadSentLists(Main main) {
		for (int slot = 0; slot < 3; slot++) {
			main.meineListe[slot] = new boolean[main.meineListe[slot].length];
			String sent = main.myStore.getString("versandt" + slot);
			int start = 0;
			while (start < sent.length()) {
				int end = sent.indexOf(';', start);
				if (end < 0)
					end = sent.length();
				main.meineListe[slot][Integer.parseInt(sent.substring(start, end))] = true;
				start = end + 1;
			}
		}
	}
}
