/*
 * Edits the number stored under "Nummer" plus the index selected in vorAuflistungScreen. show
 * clears the form and builds a fresh input item prefilled with the stored value. Save writes its
 * text back and rebuilds auflistungScreen through showMenu, while back only switches to that
 * screen without saving.
 */
package unnamed;

import com.lanvalix.lovesms.Main;

public final class NumberEditScreen extends ItemForm implements EventHandler {
   private final Main main;
   private final Event backCommand = new Event(ResourceStrings.getString(17), 2, 2);
   private final Event saveCommand = new Event(ResourceStrings.getString(24), 4, 3);
   private TextInputItem numberField;

   public NumberEditScreen(Main main) {
      super(ResourceStrings.getString(130), Styles.screenStyle);
      this.main = main;
      super.addCommand(this.backCommand);
      super.addCommand(this.saveCommand);
      super.setListener(this);
   }

   public final void show() {
      while(this.size() > 0) {
         this.clear(0);
      }

      // A new item is created on every show, so saveCommand reads the field from the latest call
      // and must come after show.
      this.numberField = new TextInputItem("", this.main.myStore.getString("Nummer" + this.main.vorAuflistungScreen.getSelectedIndex()), 20, 3);
      this.appendText(ResourceStrings.getString(82), Styles.headingStyle);
      this.addItem(this.numberField, Styles.inputStyle);
      this.main.display.setCurrent(this);
   }

   public final void commandAction(Event event, Context context) {
      if(event == this.backCommand) {
         this.main.display.setCurrent(this.main.auflistungScreen);
      }

      if(event == this.saveCommand) {
         // Uses the index selected now, so it must still be the one used when show prefilled the
         // field.
         this.main.myStore.putString("Nummer" + this.main.vorAuflistungScreen.getSelectedIndex(), this.numberField.getText());
         this.main.auflistungScreen.showMenu();
      }

   }
}
