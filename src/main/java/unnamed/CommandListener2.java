package unnamed;

/**
 * Receives the commands of an item.
 */
public interface CommandListener2 {
	void handleCommand(Event command, ItemBase item);
}
