/*
 * A Command subclass that also keeps its label, long label, type and priority in its own fields,
 * so they can be read back and compared by value; the public constructor uses the label for both
 * labels.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class Event extends Command {
    private String label;
    private String longLabel;
    private int commandType;
    private int priority;
    Attributes owner;

    public Event(String label, int commandType, int priority) {
        this(label, label, commandType, priority, null);
    }

    private Event(String label, String longLabel, int commandType, int priority, Attributes owner) {
        super(label, longLabel, commandType, priority);
        this.label = label;
        this.longLabel = longLabel;
        this.commandType = commandType;
        this.priority = priority;
        this.owner = null;
    }

    public final String getLabel() {
        return label;
    }

    public final String getLongLabel() {
        return longLabel;
    }

    public final int getCommandType() {
        return commandType;
    }

    public final int getPriority() {
        return priority;
    }

    /**
     * Equality ignores the long label and owner, so two separately created Events with the same
     * label, type and priority are equal.
     */
    public final boolean equals(Object other) {
        if (!(other instanceof Event)) {
            return false;
        } else {
            Event otherEvent = (Event) other;
            return otherEvent.priority == priority && otherEvent.commandType == commandType && otherEvent.label.equals(label);
        }
    }

    public final int hashCode() {
        // Hashes only fields that equals compares, so equal Events hash alike; for example,
        // priority 10 and type 2 give 10 | 16 = 26, which is ORed into the label hash.
        return label.hashCode() | priority | commandType << 3;
    }
}
