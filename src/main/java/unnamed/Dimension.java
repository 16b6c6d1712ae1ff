package unnamed;

/**
 * A size of a style: pixels, or a percentage of the space available.
 */
public final class Dimension {
	private final int value;
	private final boolean percent;

	public Dimension(int value, boolean percent) {
		this.value = value;
		this.percent = percent;
	}

	/** With 50 percent and 176 available, 88. */
	public final int resolve(int available) {
		return percent ? available * value / 100 : value;
	}
}
