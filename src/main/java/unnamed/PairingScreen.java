/*
 * Shows one randomly chosen message for the stored default entry and lets the user send it by SMS.
 * show rebuilds the form from scratch. It picks an index into main.daten.messages from one half of
 * the list, depending on a stored setting, then adds a title, a status line and the message text
 * personalised with the stored name and gender. The send command marks the entry, sends the text
 * to the stored number and reloads the sent lists; the left and right keys draw another entry.
 */
package unnamed;

import com.lanvalix.lovesms.Main;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

public final class PairingScreen extends ItemForm implements EventHandler {
    private final Main main;
    private final Event nextCommand;
    private final Event sendCommand;
    private final Event menuCommand;
    private String title;
    private String info;
    private String entry;
    private String formattedText;
    private String message;
    private int index;
    private Random random;

    public PairingScreen(Main main) {
        super(ResourceStrings.getString(130), Styles.screen);
        nextCommand = new Event(ResourceStrings.getString(19), 2, 4);
        sendCommand = new Event(ResourceStrings.getString(22), 5, 3);
        menuCommand = new Event(ResourceStrings.getString(21), 2, 2);
        random = new Random();
        formattedText = new String("");
        info = new String("");
        message = new String("");
        this.main = main;
        random.setSeed(System.currentTimeMillis());
        super.addCommand(sendCommand);
        super.addCommand(menuCommand);
        super.setListener(this);
    }

    /**
     * Removes every existing item first (clear always drops item 0), so repeated calls do not
     * stack old entries. Store keys are built by appending the myStandard value to a fixed prefix,
     * for example Name2 when that value is 2.
     */
    public final void show() {
        while (this.size() > 0) this.clear(0);

        if (main.myStore.getInt(
                (new StringBuffer()).append("Paar")
                        .append(main.myStore.getInt("myStandard")).toString()) == 1) {
            // Setting 1 draws from the first half: with 10 messages the divisor is 5 and the index
            // is 0 to 4. With fewer than two messages the divisor is zero, so the remainder throws
            // ArithmeticException.
            index =
                    Math.abs(random.nextInt() % (main.daten.messages.size() / 2));
        } else {
            // Precedence makes this (r % size) / 2 added to size / 2. With 10 messages and r = -7:
            // -7 % 10 = -7, / 2 = -3, abs gives 3, so the index is 8.
            index =
                    main.daten.messages.size() / 2
                            + Math.abs(random.nextInt() % main.daten.messages.size() / 2);
        }

        title = new String((new StringBuffer())
                .append(index + 1).append(". SMS").toString());
        // meineListe is indexed one past the message index; a set flag selects status string 135,
        // otherwise 136.
        if (main.meineListe[main.myStore.getInt("myStandard")][index + 1]) {
            info = (new StringBuffer())
                    .append(ResourceStrings.getString(135))
                    .append(" ").append(main.myStore.getString(
                            (new StringBuffer())
                                    .append("Name")
                                    .append(main.myStore.getInt("myStandard")).toString()))
                    .append(" ").append(ResourceStrings.getString(137)).toString();
        } else {
            info = (new StringBuffer())
                    .append(ResourceStrings.getString(136))
                    .append(" ").append(main.myStore.getString(
                            (new StringBuffer())
                                    .append("Name")
                                    .append(main.myStore.getInt("myStandard")).toString()))
                    .append(" ").append(ResourceStrings.getString(137)).toString();
        }

        entry = new String((String) main.daten.messages.elementAt(index));
        formattedText = MessageUtils.formatMessage(entry, main.myStore.getString((new StringBuffer())
                .append("Name").append(main.myStore.getInt("myStandard")).toString()));
        // The stored gender value plus one is passed as the field position. The extracted text
        // becomes message, which the send command uses later.
        message = MessageUtils.extractField(formattedText, main.myStore.getInt((new StringBuffer())
                .append("Geschlecht").append(main.myStore.getInt("myStandard")).toString()) + 1);
        // Title, status and text are appended in this order, each with its own style.
        this.appendText(title, Styles.heading);
        this.appendText(info, Styles.info);
        this.appendText(message, Styles.text);
        main.display.setCurrent(this);
    }


    /**
     * Next draws a new entry and menu returns to the menu. Send sends the composed message to the
     * stored number, records it and saves the list.
     */
    public final void commandAction(Event cmd, Context context) {
        if (cmd == nextCommand) {
            show();
        }
        if (cmd == menuCommand) {
            main.loadMainMenu();
        }

        if (cmd == sendCommand) {
            // The mark is recorded before the SMS is handed to globalThread, and the sent lists
            // are reloaded only after both steps.
            MessageUtils.markAsSent(main.zufallScreen.index + 1, main);
            main
                    .globalThread.sendSms(message,
                    main.myStore.getString(
                            (new StringBuffer())
                                    .append("Nummer")
                                    .append(main.myStore.getInt("myStandard")).toString()),
                    main.nachrichtenScreen);
            MessageUtils.loadSentLists(main);
        }

    }

    /**
     * nextCommand is not added with addCommand here, so the left and right keys are what trigger
     * it; both directions do the same thing. Returning true reports the key as handled, and any
     * other key goes to the Screen handling.
     */
    protected final boolean keyPressed(int keyCode, int gameAction) {
        if (gameAction == Canvas.RIGHT) {
            this.commandAction(nextCommand, this);
            return true;
        } else if (gameAction == Canvas.LEFT) {
            this.commandAction(nextCommand, this);
            return true;
        } else {
            return super.keyPressed(keyCode, gameAction);
        }
    }
}
