/*
 * Drives the app's jobs through the running MIDlet from the English default menu that Phone's
 * toMenu restores: each test presses number keys, game actions and soft-key commands, waits for
 * the expected screen type, and checks the shown item texts, the preference store or the lines the
 * SMS stub appends to the shared log. Some tests restart or end the MIDlet, and the next setup
 * then starts a fresh one.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.lanvalix.lovesms.Main;

/** The jobs of the app, each through the MIDlet as MicroEmulator runs it. */
public class JobsTest extends Phone {

	@Test
	public void startShowsSplashThenMenu() throws Exception {
		long started = System.currentTimeMillis();
		restart();
		MainMenu menu = await(MainMenu.class); // no key: the splash's 5 s timer
		// Allows half a second below the splash timer's 5 s, so the menu must not appear early.
		assertTrue(System.currentTimeMillis() - started >= 4500);
		assertEquals("Love messages", menu.getTitle());
		assertArrayEquals(new String[] { "Read SMS", "Random SMS", "Partners", "Language", "Help", "Exit" }, items());

		// a resumed app (startApp once more) keeps its one SMS sender
		SmsSender sender = main.globalThread;
		// Calls startApp again, as a resumed MIDlet gets it; the sender must be the same object
		// afterwards.
		MIDletBridge.getMIDletAccess(main).startApp();
		assertSame(sender, main.globalThread);
	}

	@Test
	public void readAndBrowse() throws Exception {
		// Key 1 opens the first menu entry, Read SMS, showing message 1 for the default partner
		// Name 1.
		press('1');
		await(MessageViewScreen.class);
		assertEquals("1. SMS", items()[0]);
		assertEquals("Not yet sent to Name 1", items()[1].trim());
		assertTrue(items()[2].startsWith("Name 1, you are my first thought"));
		game(RIGHT);
		String[] second = items();
		assertEquals("2. SMS", second[0]);
		assertEquals("Hello, handsome! My heart skips a beat every time your name shows up on my phone, Name 1.", second[2]);
	}

	@Test
	public void sendRecordsTheSmsAndRefusesABadNumber() throws Exception {
		// The log is shared by all tests of the JVM, so only lines after this count belong to this
		// test.
		int before = smsLines().size();
		press('1');
		await(MessageViewScreen.class);
		String text = items()[2];
		command("Send");
		await(MessageScreen.class);
		assertArrayEquals(new String[] { "SMS sent." }, items());
		List<String> lines = smsLines();
		assertEquals(before + 1, lines.size());
		// The recipient is 0049, the number toMenu gives every partner, and the logged text is the
		// body shown before sending.
		assertEquals("SMS to 0049: " + text, lines.get(before));
		command("Next");
		await(MainMenu.class);
		press('1');
		await(MessageViewScreen.class);
		assertEquals("Already sent to Name 1", items()[1].trim());

		// 0049abc is not all digits, which the SMS stub's number check refuses; the test expects a
		// failure message and an unchanged log.
		main.myStore.putString("Nummer0", "0049abc");
		command("Send");
		await(MessageScreen.class);
		assertArrayEquals(new String[] { "SMS could not be sent." }, items());
		assertEquals(before + 1, smsLines().size());
	}

	@Test
	public void randomSmsComesFromTheRelationshipsHalf() throws Exception {
		for (int paar = 0; paar < 2; paar++) {
			main.myStore.putInt("Paar0", paar);
			press('2');
			await(PairingScreen.class);
			// Twelve draws per relationship value; the loop's update presses RIGHT after each
			// check to draw the next message.
			for (int draw = 0; draw < 12; draw++, game(RIGHT)) {
				// The heading reads like "7. SMS", from which 7 is parsed.
				int n = Integer.parseInt(items()[0].replace(". SMS", ""));
				// 8 messages: long-time couples (Paar 0) get 5-8, the newly in love 1-4
				assertTrue(items()[0], paar == 0 ? n >= 5 && n <= 8 : n >= 1 && n <= 4);
			}
			command("Menu");
			await(MainMenu.class);
		}
	}

	@Test
	public void partnerListChoosesTheDefaultPartner() throws Exception {
		press('3');
		await(PreListScreen.class);
		assertArrayEquals(new String[] { "Name 1", "Name 2", "Name 3" }, items());
		// Key 2 picks the second partner, whose index 1 becomes the default partner.
		press('2');
		await(ListingMenu.class);
		assertArrayEquals(new String[] { "Name 2", "Number", "Gender", "Relationship", "Sent SMS" }, items());
		assertEquals(1, main.myStore.getInt("myStandard"));
		command("Back");
		await(PreListScreen.class);
		command("Back");
		await(MainMenu.class);
	}

	/** Menu - Partners - first partner - option n. */
	private static void option(char n) throws Exception {
		press('3');
		await(PreListScreen.class);
		press('1');
		await(ListingMenu.class);
		press(n);
	}

	@Test
	public void partnerNameTypedAndSaved() throws Exception {
		option('1');
		await(NameEditScreen.class);
		assertEquals("Name 1", items()[1]);
		// Six deletes clear the six characters of "Name 1".
		for (int i = 0; i < 6; i++)
			command("Delete");
		keys("#55444" + "6"); // Abc: K, i, m
		// The final m is still pending when Save runs, yet the saved name is expected to include
		// it.
		command("Save");
		await(ListingMenu.class);
		assertEquals("Kim", items()[0]);
		assertEquals("Kim", main.myStore.getString("Name0"));
		command("Back");
		await(PreListScreen.class);
		assertEquals("Kim", items()[0]);
	}

	@Test
	public void partnerNumberSaved() throws Exception {
		option('2');
		await(NumberEditScreen.class);
		assertEquals("0049", items()[1]);
		keys("17");
		command("Save");
		await(ListingMenu.class);
		assertEquals("004917", main.myStore.getString("Nummer0"));
	}

	@Test
	public void partnerGenderChosen() throws Exception {
		option('3');
		await(GenderEditScreen.class);
		// DOWN then FIRE checks the second choice, stored as gender 1.
		game(DOWN);
		game(FIRE);
		command("Back");
		await(ListingMenu.class);
		assertEquals(1, main.myStore.getInt("Geschlecht0"));
	}

	@Test
	public void partnerRelationshipChosen() throws Exception {
		option('4');
		await(PairForm.class);
		game(DOWN);
		game(FIRE);
		command("Back");
		await(ListingMenu.class);
		assertEquals(1, main.myStore.getInt("Paar0"));
	}

	@Test
	public void partnerSentListReset() throws Exception {
		// Message 1 is marked sent for the first partner, then the menu is reloaded before the
		// partner screens open.
		main.myStore.putString("versandt0", "1");
		main.loadMainMenu();
		option('5');
		await(SentStatusScreen.class);
		assertArrayEquals(new String[] { "Reset sent list", "Keep" }, items());
		// FIRE on the focused first entry resets the list to "0".
		game(FIRE);
		await(ListingMenu.class);
		assertEquals("0", main.myStore.getString("versandt0"));
		command("Back");
		await(PreListScreen.class);
		command("Back");
		await(MainMenu.class);
		press('1');
		await(MessageViewScreen.class);
		assertEquals("Not yet sent to Name 1", items()[1].trim());
	}

	@Test
	public void languageSwitchedToGerman() throws Exception {
		// Three DOWNs from the first entry reach the fourth, Language.
		for (int i = 0; i < 3; i++)
			game(DOWN);
		command("Select");
		await(LanguageScreen.class);
		assertArrayEquals(new String[] { "Deutsch", "English", "Français", "Español", "Italiano" }, items());
		// Key 1 picks Deutsch; the same screen stays, its back command now labelled in German.
		press('1');
		await(LanguageScreen.class);
		command("Zurück");
		await(MainMenu.class);
		assertEquals("SMS lesen", items()[0]);
		assertEquals("Beenden", items()[5]);
	}

	@Test
	public void helpShowsThreeParagraphs() throws Exception {
		// Focus goes from entry 0 down to 5 (Exit), then UP to 4 (Help).
		for (int i = 0; i < 5; i++)
			game(DOWN);
		game(UP);
		game(FIRE);
		await(HelpScreen.class);
		String[] texts = items();
		assertEquals(3, texts.length);
		assertTrue(texts[0].startsWith("This app helps you send love messages"));
		assertTrue(texts[2].startsWith("Under Partners you keep up to three partners"));
		command("Back");
		await(MainMenu.class);
	}

	@Test
	public void exitNoticeEndsTheMidlet() throws Exception {
		Main running = main;
		press('6');
		await(GetMoreScreen.class);
		game(DOWN); // the second choice: quit
		game(FIRE);
		// MicroEmulator (without --quit) answers notifyDestroyed with its launcher
		assertNotSame(running, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void settingsKeptAcrossRestart() throws Exception {
		// The first partner gets the name Kim, gender 1 and message 2 marked sent, all in the
		// record store that restart keeps.
		main.myStore.putString("Name0", "Kim");
		main.myStore.putInt("Geschlecht0", 1);
		main.myStore.putString("versandt0", "2");
		Main old = main;
		assertNotSame(old, restart());
		press('5'); // any key leaves the splash
		await(MainMenu.class);
		press('1');
		await(MessageViewScreen.class);
		assertEquals("Not yet sent to Kim", items()[1].trim());
		game(RIGHT);
		assertEquals("Already sent to Kim", items()[1].trim());
		// Gender 1 gives message 2 the "Hello, beautiful!" greeting where readAndBrowse, with
		// gender 0, sees "Hello, handsome!".
		assertTrue(items()[2].startsWith("Hello, beautiful!"));
	}
}
