/*
 * A list screen for choosing the interface language. The constructor adds five entries and a back
 * command and registers itself as listener. commandAction returns to the main menu on back and
 * turns any other command into a language code for main.changeLocal, chosen by the selected
 * position.
 */
package unnamed;

import com.lanvalix.lovesms.Main;

public final class LanguageScreen extends ChoiceScreen implements EventHandler {
    private Event backCommand;
    private final Main main;

    public LanguageScreen(Main main) {
        super(ResourceStrings.getString(130), 3, Styles.screen);
        // Type 2 is Command.BACK in MIDP; commandAction recognises this command by identity, not
        // by equals.
        backCommand = new Event(ResourceStrings.getString(87), 2, 10);
        this.main = main;
        // Entries 3 and 4 use strings 4 and 3. commandAction maps languages by list position, so
        // reordering these lines changes which language each entry selects.
        this.addItem(ResourceStrings.getString(0), null, Styles.listItem);
        this.addItem(ResourceStrings.getString(1), null, Styles.listItem);
        this.addItem(ResourceStrings.getString(2), null, Styles.listItem);
        this.addItem(ResourceStrings.getString(4), null, Styles.listItem);
        this.addItem(ResourceStrings.getString(3), null, Styles.listItem);
        super.addCommand(backCommand);
        super.setListener(this);
    }

    public final void commandAction(Event command, Context screen) {
        // Commands routed for another screen are ignored.
        if (screen == this) {
            String language;
            if (command == backCommand) {
                this.main.loadMainMenu();
                return;
            }

            // Any position outside 0 to 4, such as -1 when nothing is selected, falls back to en.
            switch (this.getSelectedIndex()) {
                case 0:
                    language = "de";
                    break;
                case 1:
                    language = "en";
                    break;
                case 2:
                    language = "fr";
                    break;
                case 3:
                    language = "es";
                    break;
                case 4:
                    language = "it";
                    break;
                default:
                    language = "en";
            }

            this.main.changeLocal(language);
        }
    }

    /**
     * Only makes this screen current, so the list keeps whatever selection it had before.
     */
    public final void show() {
        this.main.display.setCurrent(this);
    }
}
