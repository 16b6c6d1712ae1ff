package unnamed;

import com.lanvalix.lovesms.Main;

public final class LanguageMenu extends MenuScreen implements CommandListener {
	
	private final Main midlet;
	private Command backCommand = new Command(Strings.get(87), 2, 10);
    
    public LanguageMenu(Main main) {
    	super(Strings.get(130), 3, Resources.languageStyle);
        this.midlet = main;
        // Entries use strings 0, 1, 2, 4, 3; their positions map to the locale codes in
        // commandAction, so reorder both together.
        super.addMenuItem(Strings.get(0), null, Resources.itemStyle);
        super.addMenuItem(Strings.get(1), null, Resources.itemStyle);
        super.addMenuItem(Strings.get(2), null, Resources.itemStyle);
        super.addMenuItem(Strings.get(4), null, Resources.itemStyle);
        super.addMenuItem(Strings.get(3), null, Resources.itemStyle);
        this.addCommand(this.backCommand);
        this.setListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        int selected;
        // Back returns to the main menu without changing the locale; other commands apply the
        // selected entry, and unknown indices fall back to en.
        if (displayable == this) {
        	if (command == this.backCommand) {
                this.midlet.loadMainMenu();
                return;
            }
        	
        	switch(selected = this.getSelectedIndex()) { 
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
		midlet.display.show((Displayable) this);
	}

}
