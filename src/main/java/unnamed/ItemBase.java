package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One item of a screen: an optional label over a text that is wrapped into lines, with its own
 * style, keys and commands. Containers (FocusManager) lay their items out one below the other.
 */
public class ItemBase {
	private String label;
	String text;
	String[] lines;
	Attributes style;
	Font font;
	int foreground;
	int background = -1;
	int paddingX;
	int paddingY;
	/** The layout bits of the style: 1 left, 2 right, 3 centre; 0x10, 0x20, 0x30 vertical. */
	int alignment;
	boolean alignCenter;
	boolean alignRight;
	boolean widthFixed;
	/** Least content width and height, when the style gives one. */
	Dimension minWidth;
	Dimension minHeight;
	Image symbolImage;
	int contentWidth;
	int contentHeight;
	int itemWidth;
	int itemHeight;
	/** Position of the item in its container. */
	int originX;
	int originY;
	/** The part of the content that must stay in view, e.g. the caret line of a text field. */
	int viewX;
	int viewY;
	int viewWidth;
	int viewHeight;
	/** True once the text is laid out in lines. */
	boolean wrapped;
	int maxWidth;
	boolean scrolling;
	int scrollOffset;
	/** True while the item is on a shown screen. */
	boolean attached;
	boolean focused;
	boolean needsLayout = true;
	/** 0 for plain text that focus passes over. */
	int selectable;
	Screen screen;
	FocusManager layoutListener;
	IdentityList commands;
	Event defaultCommand;
	CommandListener2 itemCommandListener;

	public ItemBase(String label, String text, Attributes style) {
		this(label, text, 0, style);
	}

	public ItemBase(String label, String text, int selectable, Attributes style) {
		this.label = label;
		this.text = text;
		this.selectable = selectable;
		this.applyStyle(style != null ? style : Styles.itemStyle);
	}

	public void applyStyle(Attributes style) {
		this.style = style;
		this.applyAttributes(style);
		this.applyStyle(style, false);
		this.requestLayout();
	}

	/** Font, padding and layout of a style. */
	public void applyAttributes(Attributes attrs) {
		this.font = attrs.font;
		this.paddingX = this.paddingY = attrs.padding;
		this.alignment = attrs.layout;
		this.alignCenter = (attrs.layout & 3) == 3;
		this.alignRight = (attrs.layout & 3) == 2;
		this.minWidth = attrs.minWidth;
	}

	/** Colours of a style; focused is true for the focus highlight. */
	public void applyStyle(Attributes attrs, boolean focused) {
		this.foreground = attrs.foreground;
		this.background = attrs.background;
	}

	public void setLine(String text) {
		this.text = text;
		this.requestLayout();
	}

	final int fontHeight() {
		return this.font.getHeight();
	}

	final int measureText(String s) {
		return this.font.stringWidth(s);
	}

	final int widthOf(char c) {
		return this.font.charWidth(c);
	}

	private int labelHeight() {
		return this.label != null && this.label.length() > 0 ? this.fontHeight() : 0;
	}

	/** Lays the item out in the given width, padding included. */
	final void layout(int width) {
		int inner = width - 2 * this.paddingX;
		this.layoutContent(inner, inner, 0);
		this.layoutHorizontal(inner);
		this.itemWidth = width;
		this.itemHeight = this.contentHeight + 2 * this.paddingY + this.labelHeight();
		this.needsLayout = false;
	}

	/** Wraps the text: the first line gets width, the others lineWidth. */
	protected void layoutContent(int width, int lineWidth, int height) {
		this.contentWidth = 0;
		this.wrapped = this.text != null;
		if (this.text == null) {
			this.lines = null;
			this.contentHeight = 0;
			return;
		}
		this.lines = DisplayManager.wrapText(this.text, this.font, width, lineWidth, 100, null, 0);
		for (int i = 0; i < this.lines.length; ++i)
			this.contentWidth = Math.max(this.contentWidth, this.measureText(this.lines[i]));
		this.contentHeight = this.lines.length * (this.fontHeight() + this.paddingY) - this.paddingY;
	}

	/** Runs once the width of the content is known. */
	protected void layoutHorizontal(int maxContentWidth) {
		if (this.widthFixed)
			this.contentWidth = maxContentWidth;
	}

	/** Paints the background and the label, then the content at the content's top left. */
	final void paintItem(int x, int y, Graphics g) {
		if (this.background != -1) {
			g.setColor(this.background);
			g.fillRect(x, y, this.itemWidth, this.itemHeight);
		}
		g.setFont(this.font);
		g.setColor(this.foreground);
		if (this.labelHeight() > 0)
			g.drawString(this.label, x + this.paddingX, y + this.paddingY, Graphics.TOP | Graphics.LEFT);
		int left = x + this.paddingX;
		this.paint(left, y + this.paddingY + this.labelHeight(), left, left + this.itemWidth - 2 * this.paddingX, g);
	}

	/** Paints the lines between leftX and rightX, aligned as the style says. */
	public void paint(int x, int y, int leftX, int rightX, Graphics g) {
		if (this.lines == null)
			return;
		g.setFont(this.font);
		g.setColor(this.foreground);
		if (this.scrolling)
			x += this.scrollOffset;
		for (int i = 0; i < this.lines.length; ++i) {
			int lineX = x;
			if (this.alignCenter)
				lineX = leftX + (rightX - leftX - this.measureText(this.lines[i])) / 2;
			else if (this.alignRight)
				lineX = rightX - this.measureText(this.lines[i]);
			g.drawString(this.lines[i], lineX, y, Graphics.TOP | Graphics.LEFT);
			y += this.fontHeight() + this.paddingY;
		}
	}

	public final void repaint() {
		BaseScreen.repaintCurrent();
	}

	public final void requestLayout() {
		this.needsLayout = true;
		if (this.layoutListener != null)
			this.layoutListener.requestLayout();
		else
			this.repaint();
	}

	final Screen getScreen() {
		if (this.screen == null && this.layoutListener != null)
			return this.layoutListener.getScreen();
		return this.screen;
	}

	/** Focus comes to the item: it takes the colours of attrs and gives back its own style. */
	protected Attributes refresh(Attributes attrs, int flags) {
		this.focused = true;
		this.applyStyle(attrs, true);
		this.repaint();
		return this.style;
	}

	/** Focus leaves the item: attrs is the style refresh gave back. */
	protected void unfocus(Attributes attrs) {
		this.focused = false;
		this.applyStyle(attrs, false);
		this.repaint();
	}

	protected void onShow() {
		this.attached = true;
	}

	protected void onHide() {
		this.attached = false;
	}

	/** Called about every 50 ms while the item is focused on the current screen. */
	public void update(long time, ClippingRegion region) {
	}

	protected boolean keyPressed(int keyCode, int gameAction) {
		return false;
	}

	protected boolean keyRepeated(int keyCode, int gameAction) {
		return false;
	}

	protected boolean keyReleased(int keyCode, int gameAction) {
		return false;
	}

	protected boolean handlePointerPressed(int x, int y) {
		return false;
	}

	protected boolean handlePointerReleased(int x, int y) {
		return false;
	}

	protected boolean handlePointerHeld(int x, int y) {
		return false;
	}

	public final void addCommand(Event command) {
		if (this.commands == null)
			this.commands = new IdentityList();
		this.commands.add(command);
		Screen screen = this.getScreen();
		if (this.focused && screen != null && screen.source == this)
			screen.addCommand(command);
	}

	public final void removeCommand(Event command) {
		if (this.commands == null || !this.commands.contains(command))
			return;
		Screen screen = this.getScreen();
		if (this.focused && screen != null && screen.source == this)
			screen.removeCommand(command);
		this.commands.remove(command);
		if (command == this.defaultCommand)
			this.defaultCommand = null;
	}

	/** Adds the command, which FIRE on the item then sends. */
	public final void setDefaultCommand(Event command) {
		this.addCommand(command);
		this.defaultCommand = command;
	}

	final void fireDefaultCommand() {
		if (this.defaultCommand != null && this.itemCommandListener != null)
			this.itemCommandListener.handleCommand(this.defaultCommand, this);
	}

	/** A command of this item; true when it was handled. */
	protected boolean handleCommand(Event command) {
		if (this.itemCommandListener == null)
			return false;
		this.itemCommandListener.handleCommand(command, this);
		return true;
	}
}
