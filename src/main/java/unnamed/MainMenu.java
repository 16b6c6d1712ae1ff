package unnamed;

import com.lanvalix.lovesms.Main;

/**	The main menu of the user interface, contains all the important
 * functions and options in a scrollable list. */

public final class MainMenu extends ChoiceScreen implements CommandListener
{
	private final Main app;
	
	public MainMenu(final Main app)
	{
		super(Locale.get(130), 3, Res.menuStyle);
		this.app = app;

		super.append(Locale.get(75), null, Res.itemStyle);
		super.append(Locale.get(76), null, Res.itemStyle);
		super.append(Locale.get(77), null, Res.itemStyle);
		super.append(Locale.get(78), null, Res.itemStyle);
		super.append(Locale.get(79), null, Res.itemStyle);
		super.append(Locale.get(80), null, Res.itemStyle);
		
		super.setListener(this);
		
		// This restores the entry chosen last time, because the menu is rebuilt by every
		// loadMainMenu.
		super.select(this.app.lastIndex, true);
	}

	public final void onCommand(final Command cmd, final Screen screen) {
		if(cmd == ChoiceScreen.defaultCommand) {
			// The selection is saved before dispatching, so a rebuilt menu selects the same entry
			// again.
			app.lastIndex = this.getSelectedIndex();
			if(getSelectedIndex() == 0) {
			    app.leseScreen.show(0);
			} else	if(getSelectedIndex() == 1) { 
				app.zufallScreen.show();
			} else if(getSelectedIndex() == 2) { 
				app.vorAuflistungScreen.show();
			} else	if(getSelectedIndex() == 3) {
				app.sprachenScreen.show();
			} else	if(getSelectedIndex() == 4) {
				final HelpScreen s = app.anleitungScreen;
		        while(s.size()>0) s.remove(0);
		        
		        s.append(Locale.get(5),Res.textStyle);
		        s.append(Locale.get(6),Res.textStyle);
		        s.append(Locale.get(7),Res.textStyle);
                
                s.app.display.setCurrent(s);
			} else if(getSelectedIndex() == 5) {
				app.exitMidlet();
				return; 
			} else if(getSelectedIndex() == 6) {
				app.exitMidlet();
				return; 
			} 

		}
	}	 
}
