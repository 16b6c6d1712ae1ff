package unnamed;

/**
 * A colour of a style.
 */
public final class ColorValue {
	private final int rgb;

	public ColorValue(int rgb) {
		this.rgb = rgb;
	}

	public final int getRgb() {
		return rgb;
	}
}
