/*
 * Shows one message from main.daten.messages for the entry whose index is stored under
 * "myStandard", and can hand it to the send thread. showMessage rebuilds the form from a title, a
 * header picked by a flag in meineListe, and the text obtained by formatting with the stored name
 * and then extracting a field chosen by the stored "Geschlecht" value. keyPressed maps left and
 * right to the previous and next events, which are never added as commands and are only reached
 * that way. menuCommand returns to the main menu, and sendCommand marks, reloads and sends the
 * current text.
 */
package unnamed;

import com.lanvalix.lovesms.Main;

import javax.microedition.lcdui.Canvas;

public final class MessageViewScreen extends ItemForm implements EventHandler {
   private final Main main;
   private final Event previousCommand;
   private final Event nextCommand;
   private final Event sendCommand;
   private final Event menuCommand;
   private String title;
   private String header;
   private String rawText;
   private String formattedText;
   private String messageText;
   /**
    * Zero-based position in main.daten.messages.
    */
   private int index;

   public MessageViewScreen(Main main) {
      super(ResourceStrings.getString(130), Styles.screenStyle);
      this.main = main;
      this.previousCommand = new Event(ResourceStrings.getString(17), 2, 4);
      this.nextCommand = new Event(ResourceStrings.getString(19), 8, 1);
      this.sendCommand = new Event(ResourceStrings.getString(22), 5, 3);
      this.menuCommand = new Event(ResourceStrings.getString(21), 2, 2);
      this.title = new String("");
      this.header = new String("");
      this.rawText = new String("");
      this.formattedText = new String("");
      this.messageText = new String("");
      super.addCommand(this.sendCommand);
      super.addCommand(this.menuCommand);
      super.setListener(this);
   }

   public final void showMessage(int index) {
      this.index = index;

      while(this.size() > 0) {
         this.clear(0);
      }

      // The title is one-based: index 0 gives "1. SMS".
      this.title = this.index + 1 + ". SMS";
      // The flag row is the "myStandard" entry, and the column is the one-based message number.
      if(this.main.meineListe[this.main.myStore.getInt("myStandard")][this.index + 1]) {
         this.header = ResourceStrings.getString(135) + " " + this.main.myStore.getString("Name" + this.main.myStore.getInt("myStandard")) + " " + ResourceStrings.getString(137);
      } else {
         this.header = ResourceStrings.getString(136) + " " + this.main.myStore.getString("Name" + this.main.myStore.getInt("myStandard")) + " " + ResourceStrings.getString(137);
      }

      // elementAt throws if index is outside the message vector.
      this.rawText = (String)this.main.daten.messages.elementAt(this.index);
      this.formattedText = MessageUtils.formatMessage(this.rawText, this.main.myStore.getString("Name" + this.main.myStore.getInt("myStandard")));
      // Field number is the stored "Geschlecht" value plus one, so a stored 0 selects field 1.
      this.messageText = MessageUtils.extractField(this.formattedText, this.main.myStore.getInt("Geschlecht" + this.main.myStore.getInt("myStandard")) + 1);
      this.appendText(this.title, Styles.headingStyle);
      this.appendText(this.header, Styles.statusStyle);
      this.appendText(this.messageText, Styles.bodyStyle);
      this.main.display.setCurrent(this);
   }

   public final void commandAction(Event event, Context context) {
      // Previous is ignored at the first message, and next is ignored at the last one, so index
      // stays in range.
      if(event == this.previousCommand && this.index > 0) {
         --this.index;
         this.showMessage(this.index);
      }

      if(event == this.nextCommand && this.index < this.main.daten.messages.size() - 1) {
         ++this.index;
         this.showMessage(this.index);
      }

      if(event == this.menuCommand) {
         this.main.loadMainMenu();
      }

      if(event == this.sendCommand) {
         // The read mark uses leseScreen.index + 1, the one-based message number. It is recorded
         // before the message is handed to the send thread.
         MessageUtils.markAsSent(this.main.leseScreen.index + 1, this.main);
         MessageUtils.loadSentLists(this.main);
         // Sends the extracted messageText to the number stored under "Nummer" for the
         // "myStandard" entry, passing nachrichtenScreen along.
         this.main.globalThread.sendSms(this.messageText, this.main.myStore.getString("Nummer" + this.main.myStore.getInt("myStandard")), this.main.nachrichtenScreen);
      }

   }

   // right and left switch to the next and the previous message
   protected final boolean keyPressed(int keyCode, int gameAction) {
      if(gameAction == Canvas.RIGHT) {
         this.commandAction(this.nextCommand, this);
         return true;
      } else if(gameAction == Canvas.LEFT) {
         this.commandAction(this.previousCommand, this);
         return true;
      } else {
         return super.keyPressed(keyCode, gameAction);
      }
   }
}
