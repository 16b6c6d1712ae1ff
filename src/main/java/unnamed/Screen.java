/*
 * Draws a title bar over a FocusManager container and routes input and commands to it. Key and
 * pointer events go to the container, with pointer y measured below the title; up and down that
 * the container leaves unhandled scroll by two lines. setSource swaps the focused item's commands
 * onto the soft keys, and handleCommand sends those back to the item. Painting lays the container
 * out when needed and draws it shifted up by its scrollY.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A screen with a title bar and a container of items below it, scrolled so that the focused item
 * shows. The screen's commands, and those of the focused item, are the canvas's soft keys.
 */
public class Screen extends BaseScreen {
	FocusManager container;
	Attributes style;
	EventHandler eventHandler;
	/** The item whose commands are shown beside the screen's own. */
	ItemBase source;
	long activityTime;
	private String inputModeLabel;

	public Screen() {
		this(null, Styles.screenStyle, true);
	}

	public Screen(String title, Attributes style, boolean createContainer) {
		this.setTitle(title);
		this.style = style;
		if (createContainer) {
			this.container = new FocusManager(null, false, Styles.itemStyle, -1);
			// The screen link lets items find this screen, and focused lets applySelection pass
			// item commands here from the start.
			this.container.screen = this;
			this.container.focused = true;
		}
	}

	public void applyStyle(Attributes style) {
		this.style = style;
		repaintCurrent();
	}

	/** FIRE, but not the number key that may stand for it. */
	public static boolean isSelectKey(int keyCode, int gameAction) {
		// Leaves out number keys that a phone maps to FIRE: KEY_NUM5 with FIRE gives false.
		return gameAction == Canvas.FIRE && (keyCode < Canvas.KEY_NUM0 || keyCode > Canvas.KEY_NUM9);
	}

	private static int gameAction(int keyCode) {
		// Digits reach the items as plain key codes, so they never move the focus; codes the
		// canvas rejects give 0 too.
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)
			return 0;
		try {
			return DisplayCanvas.instance.getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	public void setListener(EventHandler handler) {
		this.eventHandler = handler;
		super.setListener(new EventForwarder(this));
	}

	/** A command of the focused item goes to that item, any other to the event handler. */
	public final void handleCommand(Event command) {
		this.activityTime = System.currentTimeMillis();
		// Falls through to the screen's handler unless the focused item holds the command and its
		// listener took it.
		if (this.source != null && this.source.commands != null && this.source.commands.contains(command)
				&& this.source.handleCommand(command)) {
			repaintCurrent();
			return;
		}
		this.callCommand(command);
	}

	public final void callCommand(Event command) {
		if (this.eventHandler != null)
			this.eventHandler.commandAction(command, this);
	}

	final void setSource(ItemBase item) {
		// Goes through super so the items' own command lists stay as they are.
		if (this.source != null && this.source.commands != null)
			for (int i = this.source.commands.size - 1; i >= 0; --i)
				super.removeCommand((Event) this.source.commands.elements[i]);
		this.source = item;
		if (item != null && item.commands != null)
			for (int i = 0; i < item.commands.size; ++i)
				super.addCommand((Event) item.commands.elements[i]);
	}

	final void removeItemCommands(ItemBase item) {
		// Always takes element 0, since each removal shifts the rest down.
		while (item.commands != null && item.commands.size > 0)
			item.removeCommand((Event) item.commands.elements[0]);
	}

	final void setInputModeLabel(String label) {
		this.inputModeLabel = label;
		repaintCurrent();
	}

	public void onActivated() {
		Styles.currentScreen = this;
		this.activityTime = System.currentTimeMillis();
		if (this.container != null) {
			this.container.onShow();
			// onShow may just have focused an item, so its commands are shown after it.
			if (this.container.focusedItem != null)
				this.setSource(this.container.focusedItem);
		}
	}

	public void onDeactivated() {
		if (this.container != null)
			this.container.onHide();
		// Cleared only if no other screen has taken the place since.
		if (Styles.currentScreen == this)
			Styles.currentScreen = null;
	}

	protected void handleKey(int keyCode) {
		this.activityTime = System.currentTimeMillis();
		this.keyPressed(keyCode, gameAction(keyCode));
		repaintCurrent();
	}

	protected void handleKeyRepeated(int keyCode) {
		this.activityTime = System.currentTimeMillis();
		if (this.container != null && this.container.keyRepeated(keyCode, gameAction(keyCode)))
			repaintCurrent();
	}

	protected void handleKeyReleased(int keyCode) {
		if (this.container != null && this.container.keyReleased(keyCode, gameAction(keyCode)))
			repaintCurrent();
	}

	/**
	 * The container first: its focused item, then up and down over the items; where no item
	 * takes the focus, up and down scroll the screen by two lines.
	 */
	protected boolean keyPressed(int keyCode, int gameAction) {
		// True when the container took the key; a screen without a container handles nothing.
		if (this.container == null || this.container.keyPressed(keyCode, gameAction))
			return this.container != null;
		if (gameAction != Canvas.UP && gameAction != Canvas.DOWN)
			return false;
		int step = 2 * this.style.font.getHeight();
		// last is the largest scroll: container height 500, screen 320 and title 20 give 200, so
		// 190 plus a step of 32 stops at 200.
		int last = Math.max(0, this.container.itemHeight - this.getHeight() + this.titleHeight());
		this.container.scrollY = Math.max(0, Math.min(last, this.container.scrollY + (gameAction == Canvas.UP ? -step : step)));
		return true;
	}

	protected void onPointerPressed(int x, int y) {
		// The container then subtracts its origin and adds its scroll.
		if (this.container != null && this.container.handlePointerPressed(x, y - this.titleHeight()))
			repaintCurrent();
	}

	protected void onPointerReleased(int x, int y) {
		if (this.container != null && this.container.handlePointerReleased(x, y - this.titleHeight()))
			repaintCurrent();
	}

	protected void onPointerDragged(int x, int y) {
		if (this.container != null)
			this.container.handlePointerHeld(x, y - this.titleHeight());
	}

	/** Lets the items animate; what must be repainted goes into region. */
	public void update(long now, ClippingRegion region) {
		if (this.container != null)
			this.container.update(now, region);
	}

	final void repaintRegion(int x, int y, int width, int height) {
		DisplayCanvas.instance.repaint(x, y, width, height);
	}

	final int titleHeight() {
		// Font height plus padding on both sides: 16 + 2 * 2 = 20.
		return this.style.font.getHeight() + 2 * this.style.padding;
	}

	protected void paint(Graphics g) {
		int width = DisplayCanvas.getDisplayWidth();
		int height = this.getHeight();
		int top = this.titleHeight();
		g.setColor(this.style.background);
		g.fillRect(0, 0, width, height);
		g.setFont(this.style.font);
		g.setColor(this.style.foreground);
		g.drawLine(0, top - 1, width, top - 1);
		if (this.getTitle() != null)
			g.drawString(this.getTitle(), this.style.padding, this.style.padding, Graphics.TOP | Graphics.LEFT);
		// The input mode shows only while it is set and the focused item is a TextInputItem.
		if (this.inputModeLabel != null && this.source instanceof TextInputItem)
			g.drawString(this.inputModeLabel, width - this.style.padding, this.style.padding, Graphics.TOP | Graphics.RIGHT);
		if (this.container == null)
			return;
		// Lays out again when an item asked for it or the display width changed.
		if (this.container.needsLayout || this.container.itemWidth != width)
			this.container.layout(width);
		// The clip keeps scrolled content out of the title bar.
		g.setClip(0, top, width, height - top);
		this.container.paintItem(0, top - this.container.scrollY, g);
	}
}
