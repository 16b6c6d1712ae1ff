package unnamed;

public final class ColorUtil {
	/**
	 * Black on a light colour, white on a dark one. For example, 0xffff00 gives 0 and 0x000080
	 * gives 0xffffff.
	 */
	public static int contrast(int rgb) {
		int brightness = ((rgb >> 16 & 0xff) * 299 + (rgb >> 8 & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
		return brightness >= 128 ? 0 : 0xffffff;
	}
}
