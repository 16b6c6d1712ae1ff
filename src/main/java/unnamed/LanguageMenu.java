/*
 * Lists five languages from resource strings with a back command and acts as its own command
 * handler. The back command returns to the main menu. Any other command applies the locale for the
 * selected index in the order German, English, French, Spanish, Italian, with English for any
 * other index.
 */
package unnamed;

import com.lanvalix.lovesms.Main;

public final class LanguageMenu extends ChoiceScreen implements EventHandler {
	
	private final Main midlet;
	private Event backCommand = new Event(ResourceStrings.getString(87), 2, 10);
    
    public LanguageMenu(Main main) {
    	super(ResourceStrings.getString(130), 3, Styles.languageStyle);
        this.midlet = main;
        super.addItem(ResourceStrings.getString(0), null, Styles.itemStyle);
        super.addItem(ResourceStrings.getString(1), null, Styles.itemStyle);
        super.addItem(ResourceStrings.getString(2), null, Styles.itemStyle);
        // Resource indexes 4 and 3 appear in that order, so list positions 3 and 4 match the
        // switch cases, not the resource order.
        super.addItem(ResourceStrings.getString(4), null, Styles.itemStyle);
        super.addItem(ResourceStrings.getString(3), null, Styles.itemStyle);
        this.addCommand(this.backCommand);
        this.setListener(this);
    }

    public final void commandAction(Event command, Context displayable) {
        // Commands from other displayables are ignored.
        if (displayable == this) {
        	if (command == this.backCommand) {
                this.midlet.loadMainMenu();
                return;
            }
        	
        	switch(this.getSelectedIndex()) { 
        	case 0: midlet.changeLocal("de"); break; 	// German
        	case 1: midlet.changeLocal("en"); break; 	// EN
        	case 2: midlet.changeLocal("fr"); break; 	// FR
        	case 3: midlet.changeLocal("es"); break; 	// ES
            case 4: midlet.changeLocal("it"); break; 	// IT
        	default: midlet.changeLocal("en"); break; 	// EN
        	}
        }
    }

	public final void show() {
		midlet.display.setCurrent(this);
	}

}
