/*
 * Label item with an optional icon placed by anchor. Anchor 4 puts the icon left of the label and
 * 8 right of it; other values stack it, with 16 putting the label below the icon and 32 the icon
 * below the label. layoutContent measures icon and label together, storing the icon offset in
 * iconX/iconY and the label's vertical shift in iconShiftY. layoutHorizontal corrects iconX once
 * the final width is known, and paint draws the icon at that offset before moving the origin for
 * the label.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageItem extends ItemBase {
	private int anchor = 4;
	/**
	 * When false, only the icon gives the item its size and is painted.
	 */
	private boolean labelVisible = true;
	/**
	 * Icon offset inside the content box, set during layout.
	 */
	private int iconX;
	private int iconY;
	/**
	 * Downward shift of the label when a side icon is taller than the label.
	 */
	private int iconShiftY;
	private Image icon;
	/**
	 * After layout these can include paddingX or paddingY; setIcon compares them with a new
	 * image's size.
	 */
	private int iconWidth;
	private int iconHeight;

    public ImageItem(String text, Image image) {
        this(null, text, image, null);
    }

    public ImageItem(String text, Image image, Attributes style) {
        this(null, text, image, style);
    }

    public ImageItem(String altText, String label, Image image, Attributes style) {
        super(null, label, 3, style);
        if (image != null) {
            this.setIcon(image);
        }

    }

    protected String getKind() {
        return "icon";
    }

    protected void layoutContent(int width, int contentRight, int height) {
        // Without an icon the item is the label alone, or zero-sized when the label is hidden.
        if (this.icon == null) {
            if (this.labelVisible) {
            	super.layoutContent(width, contentRight, height);
                this.iconShiftY = 0;
            } else {
                this.contentHeight = 0;
                this.contentWidth = 0;
            }
        } else {
        	// The bulk of the layout of the ImageItem happens here
            int iconWidth = this.icon.getWidth();
            int iconHeight = this.icon.getHeight();
            this.iconWidth = iconWidth;
            this.iconHeight = iconHeight;
            
            int y = 0;
            if (this.anchor != 4 && this.anchor != 8) {
            	// NON-standard anchor
                iconHeight += this.paddingY;
                this.iconHeight = iconHeight;
                if (this.labelVisible) {
                	super.layoutContent(width, contentRight, height);
                } else {
                    this.contentHeight = 0;
                    this.contentWidth = 0;
                }

                this.contentHeight += this.iconHeight;
                if (iconWidth > this.contentWidth) {
                    this.contentWidth = iconWidth;
                }
            } 
            // Anchor 4 or 8: icon beside the label
            else {
                // Side layout reserves icon width plus paddingX; if that leaves contentRight at 0
                // or below, the label keeps the full right edge.
                this.iconWidth = iconWidth + this.paddingX;
                width -= this.iconWidth;
                contentRight -= this.iconWidth;
                if (this.labelVisible) {
                    if (contentRight <= 0) {
                        contentRight += this.iconWidth;
                    }
                    super.layoutContent(width, contentRight, height);
                } else {
                    this.contentWidth = 0;
                    this.contentHeight = iconHeight;
                }

                if (iconHeight > this.contentHeight) {
                    int i3;
					// Taller icon: alignment bits 0x30 choose the label shift: 48 or 0 centre, 32
					// bottom, anything else top. An icon 40 high beside a 20-high centred label
					// gives a shift of 10 and a height of 40.
					if ((i3 = this.alignment & 0x30) != 48 && i3 != 0) {
                        if (i3 != 32) { this.iconShiftY = 0; }
                        else { this.iconShiftY = iconHeight - this.contentHeight; }
                    } else { this.iconShiftY = (iconHeight - this.contentHeight) / 2; }

                    this.contentHeight = iconHeight;
                } else if (this.contentHeight > iconHeight) {
                	this.iconShiftY = 0;
					int i3;
                    // Taller label: the icon's y moves instead, by the same alignment rules.
                    if ((i3 = this.alignment & 0x30) != 48 && i3 != 0) {
                        if (i3 == 32) { y = this.contentHeight - iconHeight; }
                    } else { y = (this.contentHeight - iconHeight) / 2;}
                } else { this.iconShiftY = 0; }

                // A fixed-width, right-anchored item spans the full width, so the icon lands at
                // its right edge.
                if (this.widthFixed && this.anchor == 8) {
                    this.contentWidth = width;
                }

                this.contentWidth += this.iconWidth;
            }

            int x = 0;
            // Anchor 4 keeps x at 0 and 8 places the icon just past the narrowed label width;
            // stacked icons are centred by halving the spare width, and anchor 32 moves the icon
            // below the label.
            if (this.anchor != 4) {
                if (this.anchor == 8) {
                    x = width;
                } else {
                    if (this.widthFixed) {
                    	x = (contentRight - this.iconWidth) >> 1;
                    } else {
                    	x = (this.contentWidth - this.iconWidth) >> 1;
                    }

                    if (this.anchor == 32) { y += this.contentHeight - iconHeight; }
                }
            }

            this.iconX = x;
            this.iconY = y;
        }

    }
    
    protected final void layoutHorizontal(int maxContentWidth) {
        // Right-anchored icons are pinned to maxContentWidth minus iconWidth; anchors 16 and 32
        // shift by half the extra width, e.g. 200 available and 120 used gives +40.
        if (this.anchor != 16 && this.anchor != 32) {
            if (this.anchor == 8) {
                this.iconX = maxContentWidth - this.iconWidth;
            }
        } else {
        	// Anchor 16 or 32: center the icon horizontally
            int shiftX = maxContentWidth - this.contentWidth;
            this.iconX += shiftX / 2;
        }

        super.layoutHorizontal(maxContentWidth);
    }

    public void paint(int x, int y, int tx, int ty, Graphics g) {
        if (this.icon != null) {
        	// drawImage for the ANCHOR (icon)
        	g.drawImage(this.icon, x + this.iconX, y + this.iconY, 20);
            // This handles the layout for the label text
			if (this.anchor == 4) {
                // The label moves right past the icon for anchor 4, loses icon width on the right
                // for 8, and moves below the icon for 16.
                x += this.iconWidth;
                tx += this.iconWidth;
                y += this.iconShiftY;
            } else if (this.anchor == 8) {
                ty -= this.iconWidth;
                y += this.iconShiftY;
            } else if (this.anchor == 16) {
                y += this.iconHeight;
            }
        }

        if (this.labelVisible) {
        	super.paint(x, y, tx, ty, g);
        }
    }

    public void applyStyle(Attributes style) {
        super.applyStyle(style);
    }

    public void applyStyle(Attributes style, boolean sameScope) {
        super.applyStyle(style, sameScope);
    }

    public final void setIcon(Image image) {
        if (image != this.icon) {
            this.icon = image;
            // A relayout happens only when attached and the new size differs from the recorded
            // size; otherwise an attached item just repaints.
            if (this.attached && image != null && (this.iconWidth != image.getWidth() || this.iconHeight != image.getHeight())) {
                this.requestLayout();
            } else if (this.attached) {
                this.repaint();
            }
        }
    }
    
    public final void alignLeft(int alignment) {
    	this.anchor = 4; // Anchor position default is to the left
        this.requestLayout();
    }
    
}
