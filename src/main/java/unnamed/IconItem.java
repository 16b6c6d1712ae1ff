package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** This is the Form item that displays a graphic icon next to a label.
 * 
 */
public class IconItem extends ItemBase {
    private Image icon;
    private int iconAlign = ALIGN_LEFT;
    private int iconWidth, iconHeight;
    private int iconOffsetY;  // used to align the text vertically
    private boolean hasText = true;
    private int iconX, iconY;

    /** Constructs a new IconItem containing the specified label text and icon.
     *
     * @param label the label for the item
     * @param icon the icon for the item
     */
    public IconItem(final String label, final Image icon) {
        this(null, label, icon, null);
    }

    /** Constructs a new IconItem containing the specified label text, icon
     * and style.
     *
     * @param label the label for the item
     * @param icon the icon for the item
     * @param style the style of the item
     */
    public IconItem(final String label, final Image icon,
                    final Attributes style) {
        this(null, label, icon, style);
    }

    /** Constructs a new IconItem containing the specified label text,
     * icon and style. The name is not passed on.
     *
     * @param name the name of the item
     * @param label the label for the item
     * @param icon the icon for the item
     * @param style the style of the item
     */
    public IconItem(final String name, final String label,
                    final Image icon, final Attributes style) {
        // The name argument is not passed on. The item is created with a null name.
        super(null, label, 3, style);

        if (icon != null)
            setIcon(icon);
    }

    /** Returns the type name of this item (always "icon").
     *
     * @return the type name of this item (always "icon")
     */
    protected String getTypeName() {
        return "icon";
    }

    /** Preferred icon positions. The preferred position for the icon in the
     * item.
     */
    public final static int ALIGN_LEFT = 0x04;
    public final static int ALIGN_RIGHT = 0x08;
    public final static int ALIGN_UP = 0x10;
    public final static int ALIGN_DOWN = 0x20;

    /** Lays out this object. This changes the content size and the
     *  position of the icon.
     *
     * @param contWidth the content width available
     * @param contWidthOut the outer content width available
     * @param contHeight the content height available
     */
    protected void layoutContent(final int contWidth, final int contWidthOut,
                          final int contHeight) {
        // Without an icon, the item lays out as a plain label. If it has no text either, its size
        // is zero.
        if (icon == null) {
            if (hasText) {
                super.layoutContent(contWidth, contWidthOut, contHeight);
                iconOffsetY = 0;
            } else {
                contentWidth = 0;
                this.contentHeight = 0;
            }
            return;
        }

        int width = icon.getWidth();
        int height = icon.getHeight();

        int yoff = 0;

        iconWidth = width;
        iconHeight = height;

        final boolean iconOnSide = iconAlign == ALIGN_LEFT
                                   || iconAlign == ALIGN_RIGHT;

        if (iconOnSide) {
            // paddingX is added to the icon width, and that padded width is reserved for the icon.
            // For example, a 16 px icon with paddingX 4 takes 20 px, so the text gets 100 - 20 =
            // 80 px.
            width += paddingX;
            iconWidth = width;

            final int newContWidth = contWidth - width;
            final int newContWidthOut = contWidthOut - width;

            if (hasText) {
                // If the outer width minus the icon is 0 or less, the full outer width is used
                // instead.
                super.layoutContent(newContWidth,
                             newContWidthOut > 0 ? newContWidthOut
                                                 : contWidthOut, contHeight);
            } else {
                contentWidth = 0;
                this.contentHeight = height;
            }

            if (height > contentHeight) { // align the text to the taller icon
                // Bits 0x30 hold the vertical alignment. A value of 0 or 0x30 centres, 0x20 aligns
                // to the bottom and anything else aligns to the top. For example, a 24 px icon
                // with 16 px text centres the text at offset 4.
                switch (alignment & 0x30) {  // vertical alignment bits
                    case 0x30:
                    case 0:
                        iconOffsetY = (height - contentHeight) / 2;
                        break;
                    case 0x20:
                        iconOffsetY = height - contentHeight;
                        break;
                    default:
                        iconOffsetY = 0;
                }
                contentHeight = height;
            } else {
                iconOffsetY = 0;

                // When the text is taller, the icon is moved instead. For example, 30 px text with
                // a 20 px centred icon gives yoff 5.
                if (contentHeight > height)  // align the icon to the taller text
                    switch (alignment & 0x30) {
                        case 0x30:
                        case 0:
                            yoff = (contentHeight - height) / 2;
                            break;
                        case 0x20:
                            yoff = contentHeight - height;
                            break;
                        default:
                    }
            }

            // If the width has been overridden and the icon is set to the
            // right, override the content width
            if (widthFixed && iconAlign == ALIGN_RIGHT)
                this.contentWidth = newContWidth;
            // The reported content width includes the icon and its padding.
            this.contentWidth += width;
        } else {
            // For an icon above or below the text, paddingY is added to its height. The two
            // heights are summed, and the width becomes the larger of the two widths.
            height += paddingY;
            iconHeight = height;
            if (hasText)
                super.layoutContent(contWidth, contWidthOut, contHeight);
            else {
                this.contentHeight = 0;
                contentWidth = 0;
            }

            this.contentHeight += height;

            if (width > contentWidth)
                contentWidth = width;

            yoff = 0;
        }

        int iconXoff = 0, iconYoff = yoff;

        // Set the icon position
        switch (iconAlign) {
            case ALIGN_LEFT:
                break;
            case ALIGN_RIGHT:
                // A right icon is placed so that its padded width ends at the edge of the
                // available width.
                iconXoff = contWidth - width;
                break;
            default:
                // An upper or lower icon is centred on the item. For example, a width of 80 with a
                // 20 px icon gives (80 - 20) >> 1 = 30.
                if (widthFixed)
                    iconXoff = (contWidthOut - width) >> 1;
                else
                    iconXoff = (contentWidth - width) >> 1;

                // A lower icon starts at contentHeight minus its padded height, which places it
                // below the text.
                if (iconAlign == ALIGN_DOWN)
                    iconYoff += contentHeight - height;
        }

        iconX = iconXoff;
        iconY = iconYoff;
    }

    /** Adjusts the X position of the icon to a new item width.
     *
     * @param xOffset the new width of the item
     */
    protected final void layoutHorizontal(final int xOffset) {
        // Centred icons move by half the change in width. Right icons are pinned to the new right
        // edge.
        if (iconAlign == ALIGN_UP || iconAlign == ALIGN_DOWN)
            iconX += (xOffset - contentWidth) / 2;
        else if (iconAlign == ALIGN_RIGHT)
            iconX = xOffset - iconWidth;

        super.layoutHorizontal(xOffset);
    }

    /** Paints the icon and then the label in the remaining area.
     *
     * @param xOffset the X offset of the base of the item
     * @param yOffset the Y offset of the base of the item
     * @param leftX the left border of the label area
     * @param rightX the right border of the label area
     * @param g the item's graphics context
     */
    public void paint(int xOffset, int yOffset, int leftX,
                          int rightX, final Graphics g) {
        if (icon != null) {
            g.drawImage(icon, xOffset + iconX, yOffset + iconY,
                        Graphics.TOP | Graphics.LEFT);

            // shift drawing area to the right or down depending on the icon's
            // position so that the label is drawn in the remaining area
            if (iconAlign == ALIGN_LEFT) {
                // The label is drawn in the area the icon leaves free. A lower icon needs no
                // shift, because the text is drawn from the top.
                xOffset += iconWidth;
                leftX += iconWidth;
                yOffset += iconOffsetY;
            } else if (iconAlign == ALIGN_RIGHT) {
                rightX -= iconWidth;
                yOffset += iconOffsetY;
            } else if (iconAlign == ALIGN_UP)
                yOffset += iconHeight;
        }

        if (hasText)
            super.paint(xOffset, yOffset, leftX, rightX, g);
    }

    public void applyStyle(final Attributes style) {
        super.applyStyle(style);
    }

    public void applyStyle(final Attributes style, final boolean isSelected) {
        super.applyStyle(style, isSelected);
    }

    /** Sets the icon. If the size of the icon has changed, then the item is
     * invalidated.
     *
     * @param icon the icon to set
     */
    public final void setIcon(final Image icon) {
        // Objects are compared by reference. Setting the same Image again does nothing.
        if (icon == this.icon) // no change
            return;
        this.icon = icon;

        // If the size has changed, invalidate (relayout)
        if (attached && icon != null
                && (iconWidth != icon.getWidth()
                || iconHeight != icon.getHeight())) {
            requestLayout();
        }
        // Otherwise if changed, repaint
        else if (attached)
            repaint();
    }

    /** Aligns the icon to the left of the item and invalidates the item.
     */
    public final void alignIconLeft(final int index) {
        // The index argument is not used.
        iconAlign = ALIGN_LEFT;
        requestLayout();
    }
}
