/*
 * Lets the user pick one of two choices for the entry selected in vorAuflistungScreen, stored as
 * an int under "Geschlecht" plus that index. show empties the form, rebuilds it and loads the
 * stored value into the choice group. The back command writes the selection back under the same
 * key and returns to auflistungScreen's menu. Both steps use the index selected at the time of the
 * call, so that selection must not change in between.
 */
package unnamed;

import com.lanvalix.lovesms.Main;

public final class GenderEditScreen extends ItemForm implements EventHandler {
   private final Main main;
   private final Event backCommand;
   private ChoiceGroup genderChoice;
   private String label;

   public GenderEditScreen(Main main) {
      super(ResourceStrings.getString(130), Styles.screenStyle);
      this.main = main;
      this.backCommand = new Event(ResourceStrings.getString(17), 2, 1);
      this.genderChoice = new ChoiceGroup("", 1);
      this.label = new String(ResourceStrings.getString(8));
      this.genderChoice.appendChoice(ResourceStrings.getString(9), null, Styles.choiceStyle);
      this.genderChoice.appendChoice(ResourceStrings.getString(10), null, Styles.choiceStyle);
      // The first option is selected by default until show loads the stored value.
      this.genderChoice.setSelectedIndex(0, true);
      super.addCommand(this.backCommand);
      super.setListener(this);
   }

   public final void show() {
      // Removing every item first keeps repeated calls to show from stacking up duplicate items.
      while(this.size() > 0) {
         this.clear(0);
      }

      this.appendText(this.label, Styles.headingStyle);
      this.appendItem(this.genderChoice);
      // The stored int is used directly as the choice index.
      this.genderChoice.setSelectedIndex(this.main.myStore.getInt("Geschlecht" + this.main.vorAuflistungScreen.getSelectedIndex()), true);
      this.main.display.setCurrent(this);
   }

   public final void commandAction(Event event, Context context) {
      if(event == this.backCommand) {
         // Back is also the only way the choice gets saved.
         this.main.myStore.putInt("Geschlecht" + this.main.vorAuflistungScreen.getSelectedIndex(), this.genderChoice.getSelectedIndex());
         this.main.auflistungScreen.showMenu();
      }

   }
}
