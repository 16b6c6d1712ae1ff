/*
 * Saves a name for the entry selected in vorAuflistungScreen under "Name" plus its index, then
 * returns to auflistungScreen's menu. Back shows auflistungScreen directly without saving.
 * saveCommand reads nameField, which this class never assigns, so it must hold an item before the
 * command fires.
 */
package unnamed;

import com.lanvalix.lovesms.Main;

public final class NameEditScreen extends ItemForm implements EventHandler {
   final Main main;
   private final Event backCommand = new Event(ResourceStrings.getString(17), 2, 2);
   private final Event saveCommand = new Event(ResourceStrings.getString(24), 4, 3);
   public TextInputItem nameField;

   public NameEditScreen(Main main) {
      super(ResourceStrings.getString(130), Styles.screenStyle);
      this.main = main;
      super.addCommand(this.backCommand);
      super.addCommand(this.saveCommand);
      super.setListener(this);
   }

   public final void commandAction(Event event, Context context) {
      if(event == this.backCommand) {
         this.main.display.setCurrent(this.main.auflistungScreen);
      }

      if(event == this.saveCommand) {
         this.main.myStore.putString("Name" + this.main.vorAuflistungScreen.getSelectedIndex(), this.nameField.getText());
         this.main.auflistungScreen.showMenu();
      }

   }
}
