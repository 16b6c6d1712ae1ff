package unnamed;

/**
 * The commands of a screen or an item, compared by identity. A command is held once.
 */
public final class IdentityList {
	Object[] elements = new Object[4];
	int size;

	public final void add(Object element) {
		if (contains(element))
			return;
		if (size == elements.length) {
			Object[] larger = new Object[size * 2];
			System.arraycopy(elements, 0, larger, 0, size);
			elements = larger;
		}
		elements[size++] = element;
	}

	public final void remove(Object element) {
		for (int i = 0; i < size; ++i)
			if (elements[i] == element) {
				System.arraycopy(elements, i + 1, elements, i, size - i - 1);
				elements[--size] = null;
				return;
			}
	}

	public final boolean contains(Object element) {
		for (int i = 0; i < size; ++i)
			if (elements[i] == element)
				return true;
		return false;
	}
}
