/*
 * Offers two choices for the entry selected in vorAuflistungScreen. The first writes "0" under
 * "versandt" plus that index and reloads the sent lists. The second, like the back command, only
 * returns to auflistungScreen's menu. show empties and refills the list each time it is called, so
 * items are not duplicated.
 */
package unnamed;

import com.lanvalix.lovesms.Main;

public final class SentStatusScreen extends ChoiceScreen implements EventHandler {
   private final Main main;
   private final Event backCommand = new Event(ResourceStrings.getString(17), 2, 1);

   public SentStatusScreen(Main main) {
      super(ResourceStrings.getString(130), 3, Styles.listScreenStyle);
      this.main = main;
      super.addCommand(this.backCommand);
      super.setListener(this);
   }

   public final void show() {
      while(this.getItemCount() > 0) {
         this.delete(0);
      }

      super.addItem(ResourceStrings.getString(126), null, Styles.listItemStyle);
      super.addItem(ResourceStrings.getString(127), null, Styles.listItemStyle);
      this.main.display.setCurrent(this);
   }

   public final void commandAction(Event event, Context context) {
      if(event == this.backCommand) {
         this.main.auflistungScreen.showMenu();
      }

      // The list's default command fires on selecting an item, and the selected index decides
      // which branch runs.
      if(event == ChoiceScreen.DEFAULT_COMMAND) {
         if(this.getSelectedIndex() == 0) {
            // The flag is written before loadSentLists runs, and the list is refreshed afterwards.
            this.main.myStore.putString("versandt" + this.main.vorAuflistungScreen.getSelectedIndex(), "0");
            MessageUtils.loadSentLists(this.main);
            this.main.auflistungScreen.showMenu();
         } else if(this.getSelectedIndex() == 1) {
            this.main.auflistungScreen.showMenu();
         }
      }

   }
}
