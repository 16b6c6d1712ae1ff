/*
 * Checks the rules the jobs rest on, on the same running MIDlet: multi-tap entry, input modes,
 * deletion and length limits of text fields; selection in choice groups and lists; alert timeouts;
 * line wrapping with a line limit; message formatting and per-partner sent lists; the preference
 * store's batch switch; and loading string tables.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The rules the jobs rest on. */
public class RulesTest extends Phone {

	/** A text field with this text and constraints (0 text, 3 phone number), shown on a form. */
	private static TextInputItem field(String text, int constraints) throws Exception {
		return field(text, 20, constraints);
	}

	private static TextInputItem field(String text, int maxLength, int constraints) throws Exception {
		ItemForm form = new ItemForm("t", Styles.screenStyle);
		TextInputItem field = new TextInputItem("", text, maxLength, constraints);
		form.addItem(field, Styles.inputStyle);
		// The form is shown and awaited so that later key presses reach this field.
		DisplayCanvas.instance.setCurrent(form);
		await(ItemForm.class);
		return field;
	}

	@Test
	public void multiTapCyclesAndCommits() throws Exception {
		TextInputItem f = field("", 0);
		// Three taps on 2 cycle a, b, c; the pending c already counts in getText.
		keys("222");
		assertEquals("c", f.getText());
		keys("3"); // another key commits c
		assertEquals("cd", f.getText());
		keys("3"); // the same key within a second cycles
		assertEquals("ce", f.getText());
		// 1300 ms leaves a margin above that second.
		Thread.sleep(1300); // a second without keys commits e
		keys("3");
		assertEquals("ced", f.getText());
		keys("000"); // " 0" wraps round to the blank
		assertEquals("ced ", f.getText());
	}

	@Test
	public void hashSwitchesInputModes() throws Exception {
		TextInputItem f = field("", 0);
		keys("#23"); // Abc: one capital, then small letters
		assertEquals("Ad", f.getText());
		keys("##23"); // ABC
		assertEquals("AdAD", f.getText());
		keys("#22"); // 123: digits at once
		assertEquals("AdAD22", f.getText());
		keys("#2"); // abc
		assertEquals("AdAD22a", f.getText());
		keys("#3"); // Abc with a letter pending
		assertEquals("AdAD22aD", f.getText());
	}

	@Test
	public void numberFieldTakesDigitsOnlyAndDeleteDeletes() throws Exception {
		TextInputItem f = field("0049", 3);
		// # and * add nothing in a phone-number field, so only 1 and 2 append to 0049.
		keys("1#*2");
		assertEquals("004912", f.getText());
		command("Delete");
		assertEquals("00491", f.getText());

		f = field("ab", 0);
		keys("2");
		command("Delete"); // a pending letter goes first
		assertEquals("ab", f.getText());
		command("Delete");
		assertEquals("a", f.getText());
	}

	@Test
	public void fieldsKeepTheirMaximumLength() throws Exception {
		// Maximum length 4: of 1, 2, 3 only 1 and 2 fit after 00.
		TextInputItem f = field("00", 4, 3);
		keys("123");
		assertEquals("0012", f.getText());

		f = field("abcd", 4, 0); // full, no letter pending: holding a key adds nothing
		// Press, repeat and release go straight to the canvas to act as a held key.
		DisplayCanvas.instance.keyPressed('2');
		DisplayCanvas.instance.keyRepeated('2');
		DisplayCanvas.instance.keyReleased('2');
		assertEquals("abcd", f.getText());
	}

	@Test
	public void listsKeepTheirTypeSelectionAndEntries() throws Exception {
		ChoiceGroup many = new ChoiceGroup("", Choice.MULTIPLE);
		many.appendChoice("a", null, Styles.choiceStyle);
		many.setSelectedIndex(0, true);
		assertEquals(-1, many.getSelectedIndex()); // multiple choice has no single selection

		ChoiceGroup one = new ChoiceGroup("", Choice.EXCLUSIVE);
		// An item checked before it is appended to an exclusive group stays checked.
		ChoiceItem checked = new ChoiceItem("a", null, Choice.EXCLUSIVE, Styles.choiceStyle);
		checked.checked = true;
		one.appendChoiceItem(checked);
		assertTrue(checked.checked);
		// An exclusive group with no checked item reports no selection.
		ChoiceGroup none = new ChoiceGroup("", Choice.EXCLUSIVE);
		none.appendChoice("a", null, Styles.choiceStyle);
		assertEquals(-1, none.getSelectedIndex());

		ChoiceScreen list = new ChoiceScreen("t", Choice.EXCLUSIVE, Styles.menuStyle);
		Image icon = Image.createImage(8, 8);
		list.addItem("a", icon, Styles.listItem);
		list.addItem("b", null, Styles.listItem);
		list.addItem("c", null, Styles.listItem);
		// Deleting index 1 removes b, leaving a and c.
		list.delete(1);
		DisplayCanvas.instance.setCurrent(list);
		await(ChoiceScreen.class);
		assertArrayEquals(new String[] { "a", "c" }, items());
		// The private icon field is read by reflection to check that the first item kept its image
		// after the delete.
		Field f = IconItem.class.getDeclaredField("icon");
		f.setAccessible(true);
		assertSame(icon, f.get(list.container.items.items[0]));
		game(DOWN); // an exclusive list selects on FIRE, not on focus
		assertEquals(-1, list.getSelectedIndex());
		game(FIRE);
		// Focus is on c at index 1, and FIRE selects it.
		assertEquals(1, list.getSelectedIndex());
	}

	@Test
	public void alertsWaitForTheirTimeout() throws Exception {
		for (Screen alert : new Screen[] { new Alert(), new AlertScreen() }) {
			alert.setTitle("note");
			DisplayCanvas.instance.setCurrent(alert);
			// A second in, the alert is still current; await then allows up to 7 s for the return
			// to the menu.
			Thread.sleep(1000);
			assertSame(alert, DisplayCanvas.instance.getCurrent());
			await(MainMenu.class); // back once the timeout is over
		}
	}

	@Test
	public void wrapText() {
		Font font = Font.getDefaultFont();
		// One pixel more than "aaa bbb" needs, so that text fits on one line and a third word does
		// not.
		int w = font.stringWidth("aaa bbb") + 1;
		// The arguments after the font are the first line's width, the other lines' width and the
		// line limit, here 9.
		assertArrayEquals(new String[] { "aaa bbb" }, DisplayManager.wrapText("aaa bbb", font, w, w, 9, null, 0));
		assertArrayEquals(new String[] { "aaa bbb", "ccc" }, DisplayManager.wrapText("aaa bbb ccc", font, w, w, 9, null, 0));
		int five = 5 * font.charWidth('a') + 1;
		// Ten a's without a blank at a width of five are cut into two lines of five.
		assertArrayEquals(new String[] { "aaaaa", "aaaaa" }, DisplayManager.wrapText("aaaaaaaaaa", font, five, five, 9, null, 0));
		assertArrayEquals(new String[] { "ab", "cd" }, DisplayManager.wrapText("ab\ncd", font, w, w, 9, null, 0));
		// A trailing newline yields an empty last line.
		assertArrayEquals(new String[] { "ab", "cd", "" }, DisplayManager.wrapText("ab\ncd\n", font, w, w, 9, null, 0));

		// With a limit of 2, the rest of the text is cut into the second line, ending in ...
		// within width w.
		String[] two = DisplayManager.wrapText("aaa bbb ccc ddd eee", font, w, w, 2, null, 0);
		assertEquals("aaa bbb", two[0]);
		assertEquals(2, two.length);
		assertTrue(two[1], two[1].startsWith("ccc") && two[1].endsWith("..."));
		assertTrue(font.stringWidth(two[1]) <= w);
		int narrow = font.stringWidth("aaa") + 1; // only the first line is narrow
		two = DisplayManager.wrapText("aaa bbb ccc ddd eee", font, narrow, w, 2, null, 0);
		assertTrue(two[1], font.stringWidth(two[1]) > narrow && font.stringWidth(two[1]) <= w);
	}

	@Test
	public void messageUtilsNameGenderAndSentList() {
		assertEquals("Kim, I love you, Kim!", MessageUtils.formatMessage("%N, I love you, %N!", "Kim"));
		// Fields split at | are counted from 1; a text without | is returned whole for any index.
		assertEquals("for him", MessageUtils.extractField("for him|for her", 1));
		assertEquals("for her", MessageUtils.extractField("for him|for her", 2));
		assertEquals("for all", MessageUtils.extractField("for all", 2));

		// With default partner 1 the marks go to versandt1, and versandt0 stays untouched.
		main.myStore.putInt("myStandard", 1);
		MessageUtils.markAsSent(3, main); // "0": none sent yet
		MessageUtils.markAsSent(13, main);
		// Marking 3 again does not add it twice.
		MessageUtils.markAsSent(3, main);
		assertEquals("3;13", main.myStore.getString("versandt1"));
		assertEquals("0", main.myStore.getString("versandt0"));
		// loadSentLists turns the stored list into flags indexed by partner and message number,
		// checked here for messages 1 to 50.
		MessageUtils.loadSentLists(main);
		for (int n = 1; n < 51; n++)
			assertEquals("message " + n, n == 3 || n == 13, main.meineListe[1][n]);
		assertFalse(main.meineListe[0][3]);
	}

	@Test
	public void preferenceStoreBatch() {
		PreferenceStore s = new PreferenceStore("rulesTest");
		s.putString("k", "a");
		s.setBatch(false);
		s.putString("k", "b");
		s.putInt("n", 7);
		assertEquals("a", s.getString("k")); // kept
		assertEquals(7, s.getInt("n")); // missing keys are written
		// With batch on again, the put is written, so a new store of the same name reads it.
		s.setBatch(true);
		s.putString("k", "c");
		assertEquals("c", new PreferenceStore("rulesTest").getString("k"));
		assertEquals(0, s.getInt("none"));
	}

	@Test
	public void stringTables() throws Exception {
		// The German table also sets a comma as decimal separator, the English one a point.
		ResourceStrings.loadResource("/de.loc");
		assertEquals("SMS lesen", ResourceStrings.getString(75));
		assertEquals(',', ResourceStrings.decimalSeparator);
		ResourceStrings.loadResource("/en.loc");
		assertEquals("Read SMS", ResourceStrings.getString(75));
		assertEquals('.', ResourceStrings.decimalSeparator);
		try {
			// A missing table throws IOException and leaves the English strings loaded.
			ResourceStrings.loadResource("/xx.loc");
			fail();
		} catch (IOException expected) {
			assertEquals("Read SMS", ResourceStrings.getString(75));
		}
	}
}
