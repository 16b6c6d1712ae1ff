/*
 * Grows a bounding box to cover every rectangle passed to include, with right and bottom stored as
 * x + width and y + height; containsRegion records whether include has been called at all.
 */
package unnamed;

public final class ClippingRegion {
    int left;
    int top;
    int right;
    int bottom;
    boolean containsRegion;

    {
        // The edges start inverted so the first include sets all four of them; for example,
        // include(10, 20, 5, 5) then include(0, 30, 4, 4) gives left 0, top 20, right 15 and
        // bottom 34.
        left = Integer.MAX_VALUE;
        top = Integer.MAX_VALUE;
        right = Integer.MIN_VALUE;
        bottom = Integer.MIN_VALUE;
    }

    public final void include(int x, int y, int width, int height) {
        if (x < left) {
            left = x;
        }

        if (y < top) {
            top = y;
        }

        if (x + width > right) {
            right = x + width;
        }

        if (y + height > bottom) {
            bottom = y + height;
        }

        containsRegion = true;
    }


    public final String toString() {
        return (new StringBuffer()).append("ClippingRegion [leftX : ").append(left).append(",").append("topY : ")
                .append(top).append(",").append("rightX : ").append(right).append(",").append("bottomY : ")
                .append(bottom).append("containsRegion : ").append(containsRegion).append("]").toString();
    }
}
