package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The style sheet, one style per name the screens use, and the toolkit's shared state.
 */
public final class Styles {
	public static DisplayCanvas canvas;
	/** The Screen shown now; RepaintThread updates it. */
	public static Screen currentScreen;
	public static RepaintThread refreshThread;

	public static final Event okCommand = new Event(ResourceStrings.getString(24), Event.OK, 1);
	public static final Event cancelCommand = new Event(ResourceStrings.getString(17), Event.CANCEL, 2);
	public static final Event backCommand = new Event(ResourceStrings.getString(17), Event.BACK, 1);

	private static final Font PLAIN = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private static final Font BOLD = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	/** Screens: the title bar. */
	public static final Attributes screenStyle = new Attributes(BOLD, 0xb0124f, 0xfbeef3, 3, 0);
	public static final Attributes screen = screenStyle;
	public static final Attributes formStyle = screenStyle;
	public static final Attributes menuStyle = screenStyle;
	public static final Attributes listScreenStyle = screenStyle;
	public static final Attributes languageStyle = screenStyle;

	/** Entries of a list or a choice. */
	public static final Attributes itemStyle = new Attributes(PLAIN, 0x202020, -1, 3, 0);
	public static final Attributes menuItemStyle = itemStyle;
	public static final Attributes listItemStyle = itemStyle;
	public static final Attributes listItem = itemStyle;
	public static final Attributes choiceStyle = itemStyle;
	public static final Attributes optionStyle = itemStyle;

	/** Headings of a form. */
	public static final Attributes headingStyle = new Attributes(BOLD, 0xb0124f, -1, 3, 0);
	public static final Attributes heading = headingStyle;

	/** Running text. */
	public static final Attributes textStyle = new Attributes(PLAIN, 0x202020, -1, 3, 0);
	public static final Attributes text = textStyle;
	public static final Attributes bodyStyle = textStyle;
	public static final Attributes messageStyle = textStyle;
	public static final Attributes statusStyle = new Attributes(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL), 0x606060, -1, 3, 0);
	public static final Attributes info = statusStyle;

	/** Text fields: a framed line across the screen. */
	public static final Attributes inputStyle = new Attributes(PLAIN, 0x000000, 0xf4e4ea, 4, 0);

	/** The focused item. */
	public static final Attributes focusStyle = new Attributes(PLAIN, 0xffffff, 0xe0407a, 3, 0).set(Attributes.CARET_COLOR, new ColorValue(0xffffff));

	static {
		inputStyle.minWidth = new Dimension(100, true);
	}
}
