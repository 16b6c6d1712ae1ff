/*
 * Shows two choices: option 0 opens the URL from the Basic-Get-More-URL application property and
 * exits the MIDlet, option 1 exits directly. The first paint loads the image at imagePath and cuts
 * two sprites from it, each a quarter of its width, stacked around the vertical centre. animate
 * then picks their frames from selectedIndex. Keys switch selectedIndex and FIRE acts on it, while
 * pointer presses act on whichever sprite was hit. start runs a FrameTicker on a new thread, and
 * stop clears running.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public final class GetMoreScreen extends AnimatedScreen {

    /**
     * Null when the property is missing, blank, equal to GMGL after trimming, or unreadable.
     */
    public String platformUrl;
    
    public final MIDlet midlet;
	private String appPropertyKey;
	
	/**
	 * Set after the sprites are created; a failed load exits the MIDlet instead.
	 */
	public boolean imagesLoaded = false;
	
	private Sprite frameLeft, frameRight;
    /**
     * 0 selects the upper sprite (open URL), 1 the lower one (exit).
     */
    private int selectedIndex;
	public String imagePath;
	public Image image;
	
	public GetMoreScreen(MIDlet midlet) {
		this.midlet = midlet;
		this.appPropertyKey = "Basic-Get-More-URL";
		this.selectedIndex = 0;
		this.imagePath = "/gmg.png";
		
		// Reading URL from MIDlet properties
	    this.platformUrl = readUrlProperty();
	}
	
	// The image stays null when the resource is missing
	public final void setImagePath(String path) {
		this.imagePath = path;
		this.image = PreferenceStore.loadImage(path);
	}
	
	// #######################################
	// # READING URL FROM MIDLET PROPERTY 	 #
	// #######################################
	private String readUrlProperty() {
		// Any exception while reading also yields null.
		try {
			String s = null;
			s = this.midlet.getAppProperty(this.appPropertyKey);
			if (s != null) {
				if (s.trim().length() == 0)
					return null;
				if (s.trim().equals("GMGL"))
					return null;
			}
			return s;
		} catch (Exception exception) {
			return null;
		}
	}
	
    /*
     * ############################################## # START AND STOP THE ANIMATION 	 #
     * ##############################################
     */
    protected final void start() {
        super.start();
        this.running = true;
        this.animationTask = new FrameTicker(this);
        this.animationThread = new Thread(this.animationTask);
        this.animationThread.start();
    }
    
    protected final void stop() {
        super.stop();
        this.running = false;
    }
	
	// ##############################################
	// # SET SPRITE FRAMES FOR THE SELECTION	#
	// ##############################################
	protected final void animate() {
		// The sprites are null until the first paint, so nothing changes before then.
		if (this.frameLeft == null | this.frameRight == null) {
			return;
		}
		// Index 0 shows frames 1 and 2, index 1 shows frames 0 and 3 of the four-frame strip.
		if (this.selectedIndex == 0) {
			this.frameLeft.setFrame(1);
			this.frameRight.setFrame(2);
		} else {
			this.frameLeft.setFrame(0);
			this.frameRight.setFrame(3);
		}
	}
	
	// Get input from the keys
	protected final void onKeyPressed(int code) {
		int keyAction = DisplayCanvas.instance.getGameAction(code);
		// With only two options, any arrow key toggles between them.
		if ((keyAction == Canvas.DOWN) | (keyAction == Canvas.UP) | (keyAction == Canvas.LEFT) | (keyAction == Canvas.RIGHT)) {
			if (this.selectedIndex == 0) {
				this.selectedIndex = 1;
				return;
			}
			this.selectedIndex = 0;
			return;
		}
		if (keyAction == Canvas.FIRE) {
			if (this.selectedIndex == 0) {
				this.openUrl();
				return;
			}
			this.midlet.notifyDestroyed();
		}
	}
	
	// Open the URL via the platform and quit
	private void openUrl() {
		// Running is cleared before handing off; if the platform request fails, the stack trace is
		// printed and the MIDlet still exits.
		this.running = false;
		try {
			this.midlet.platformRequest(this.platformUrl);
		} catch (ConnectionNotFoundException ex) {
			ex.printStackTrace();
		}
		this.midlet.notifyDestroyed();
	}
	
	
	// Create sprites and render
	protected final void paintScreen(Graphics g) {
		int width = DisplayCanvas.getDisplayWidth();
		int height = getHeight();

		// Background screen color (Black)
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		
		// Layout uses the clip size, not the display size; a missing image or a sprite error
		// destroys the MIDlet.
		if (!this.imagesLoaded) {
			width = g.getClipWidth();
			height = g.getClipHeight();
			Image img;
			try {
				img = Image.createImage(this.imagePath);
			} catch (IOException e) {
				e.printStackTrace();
				this.midlet.notifyDestroyed();
				return;
			}
			Sprite frame1, frame2;
			try {
				frame1 = new Sprite(img, img.getWidth() / 4, img.getHeight());
				frame2 = new Sprite(img, img.getWidth() / 4, img.getHeight());
			} catch (Exception e) {
				e.printStackTrace();
				this.midlet.notifyDestroyed();
				return;
			}
			this.frameLeft = frame1;
			this.frameRight = frame2;
			
			// For a 240x320 clip and a 200x60 image, each frame is 50 wide: x=95, y0=160-60=100,
			// y1=160, so the upper sprite ends where the lower begins.
			int x = (width - this.frameLeft.getWidth()) / 2;
			int y0 = (height / 2) - this.frameLeft.getHeight();
			int y1 = height / 2;

			this.frameLeft.setPosition(x, y0);
			this.frameRight.setPosition(x, y1);
			this.imagesLoaded = true;
		}
		
		if (this.frameLeft == null | this.frameRight == null) {
			return;
		}
		this.frameLeft.paint(g);
		this.frameRight.paint(g);
	}
	
	// Handle Pointer
	protected final void onPointerPressed(int pointer_x, int pointer_y) {
		int clickedFrame = -1;
		// Both sprites share x, so one horizontal test covers both; edges are inclusive, and the
		// centre line counts as the upper sprite.
		if ((pointer_x >= this.frameLeft.getX())
				& (pointer_x <= this.frameLeft.getX() + this.frameLeft.getWidth())) {
			if ((pointer_y >= this.frameLeft.getY())
					& (pointer_y <= this.frameLeft.getY() + this.frameLeft.getHeight())) {
				clickedFrame = 0;
			} else if ((pointer_y >= this.frameRight.getY()) & (pointer_y <= this.frameRight
					.getY() + this.frameRight.getHeight())) {
				clickedFrame = 1;
			}
		}
		if (clickedFrame == 0) {
			this.openUrl();
			return;
		}
		if (clickedFrame == 1) {
			this.midlet.notifyDestroyed();
		}
	}
}
