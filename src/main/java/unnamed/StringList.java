/*
 * Holds objects in insertion order in an array that doubles when full; get and remove check the
 * index against count, contains compares by identity, and toArray copies the first count entries
 * into the caller's array, which must hold at least count.
 */
package unnamed;

/**
 * A growing array of objects: the lines of a wrapped text, the items of a container.
 */
public final class StringList {
	public Object[] items = new Object[8];
	public int count;

	public final void add(Object item) {
		if (count == items.length) {
			// From the initial 8 slots, the ninth add makes 16.
			Object[] larger = new Object[count * 2];
			System.arraycopy(items, 0, larger, 0, count);
			items = larger;
		}
		items[count++] = item;
	}

	public final Object get(int index) {
		if (index < 0 || index >= count)
			throw new IndexOutOfBoundsException("the index [" + index + "] is not valid for this list with the size [" + count + "].");
		return items[index];
	}

	public final Object remove(int index) {
		Object item = get(index);
		System.arraycopy(items, index + 1, items, index, count - index - 1);
		items[--count] = null;
		return item;
	}

	public final boolean contains(Object item) {
		for (int i = 0; i < count; ++i)
			if (items[i] == item)
				return true;
		return false;
	}

	public final Object[] toArray(Object[] target) {
		System.arraycopy(items, 0, target, 0, count);
		return target;
	}
}
