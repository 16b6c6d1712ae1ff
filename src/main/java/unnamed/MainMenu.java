/*
 * Builds the app's main list from six resource strings and sends each selection to a screen
 * already created by Main, or to exitMidlet for the sixth entry. The chosen index is kept in
 * app.lastIndex, so a menu rebuilt by loadMainMenu opens with the same entry selected.
 */
package unnamed;

import com.lanvalix.lovesms.Main;

/**	The main menu of the user interface, contains all the important
 * functions and options in a scrollable list. */

public final class MainMenu extends ChoiceScreen implements EventHandler
{
	private final Main app;
	
	public MainMenu(final Main app)
	{
		super(ResourceStrings.getString(130), 3, Styles.menuStyle);
		this.app = app;

		super.addItem(ResourceStrings.getString(75), null, Styles.itemStyle);
		super.addItem(ResourceStrings.getString(76), null, Styles.itemStyle);
		super.addItem(ResourceStrings.getString(77), null, Styles.itemStyle);
		super.addItem(ResourceStrings.getString(78), null, Styles.itemStyle);
		super.addItem(ResourceStrings.getString(79), null, Styles.itemStyle);
		super.addItem(ResourceStrings.getString(80), null, Styles.itemStyle);
		
		super.setListener(this);
		
		// Reselects the entry stored by commandAction, because Main creates a new menu each time.
		super.setSelected(this.app.lastIndex, true);
	}

	public final void commandAction(final Event cmd, final Context screen) {
		if(cmd == ChoiceScreen.DEFAULT_COMMAND) {
			// Saved before the dispatch below.
			app.lastIndex = this.getSelectedIndex();
			if(getSelectedIndex() == 0) {
			    app.leseScreen.showMessage(0);
			} else	if(getSelectedIndex() == 1) { 
				app.zufallScreen.show();
			} else if(getSelectedIndex() == 2) { 
				app.vorAuflistungScreen.show();
			} else	if(getSelectedIndex() == 3) {
				app.sprachenScreen.show();
			} else	if(getSelectedIndex() == 4) {
				// The help screen is emptied and refilled on every visit, so opening it again does
				// not stack the three texts.
				final HelpScreen s = app.anleitungScreen;
		        while(s.size()>0) s.clear(0);
		        
		        s.appendText(ResourceStrings.getString(5),Styles.textStyle);
		        s.appendText(ResourceStrings.getString(6),Styles.textStyle);
		        s.appendText(ResourceStrings.getString(7),Styles.textStyle);
                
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
