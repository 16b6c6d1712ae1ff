/*
 * Abstracts what screens need from a display: color lookup and switching the visible canvas or
 * screen.
 */
package unnamed;

public interface DisplayHost {
   int getColor(int colorSpecifier);

   void setCurrent(DisplayCanvas canvas);

   void setCurrentDisplayable(Context screen);
}
