/*
 * Implements DisplayHost on top of a MIDP Display and also offers static text wrapping. The
 * getColor, setCurrent and setCurrentDisplayable methods forward to the Display, which only the
 * MIDlet constructor and create set. wrapText first splits at LF or CRLF breaks and hands any
 * segment wider than its width to wrapInto, which breaks it at spaces or tabs. Once the result
 * reaches maxlines lines, abbreviate fits the last kept line plus an end marker into the available
 * width, and any lines past the limit are dropped.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public class DisplayManager implements DisplayHost {
   /**
    * Stays null after the no-argument constructor, and every delegating method reads it.
    */
   public Display display;

   public DisplayManager() {
   }

   // Splits text into lines: the first line may use "width", every following line uses "lineWidth".
   // When more than maxlines lines result, the last line is shortened with "end".
   public static String[] wrapText(String text, Font font, int width, int lineWidth, int maxlines, String end, int alignment) {
      // A zero or negative width returns the text whole as a single line, with no wrapping and no
      // limit applied.
      if(width > 0 && lineWidth > 0) {
         boolean hasNewline = text.indexOf(10) != -1;
         int textwidth = font.stringWidth(text);
         // Single-line fast path: text that fits and has no LF is returned as is, without checking
         // maxlines or end.
         if(textwidth <= width && !hasNewline) {
            return new String[]{text};
         } else {
            StringList lines = new StringList();
            if(hasNewline) {
               int lineStart = 0;
               int lineCount = 0;
               char[] chars = text.toCharArray();
               char c = ' ';

               for(int i = 0; i < chars.length; ++i) {
                  c = chars[i];
                  // A CR counts as a break only when an LF follows it, and that LF is skipped
                  // further down. A lone CR stays inside the line text.
                  boolean crlf = c == 13 && i < chars.length - 1 && chars[i + 1] == '\n';
                  if(c == '\n' || i == chars.length - 1 || crlf) {
                     ++lineCount;
                     String line;
                     // On the last character the segment runs through the end, so text with no
                     // trailing break still gets its final line; a final LF is not part of it.
                     if(i == chars.length - 1 && c != '\n') {
                        line = new String(chars, lineStart, i + 1 - lineStart);
                     } else {
                        line = new String(chars, lineStart, i - lineStart);
                     }

                     int linewidth = font.stringWidth(line);
                     // A fitting segment counts toward maxlines here, while a wider one goes to
                     // wrapInto, which may add several lines.
                     if(linewidth <= width) {
                        lines.add(line);
                        if(lines.count == maxlines) {
                           break;
                        }
                     } else {
                        wrapInto(line, font, width, lineWidth, lines, maxlines, alignment);
                     }

                     if(crlf) {
                        ++i;
                     }

                     lineStart = i + 1;
                     // After the first segment, every later segment and wrap uses lineWidth.
                     width = lineWidth;
                  }
               }

               // Only a final LF adds a trailing empty line. For "a\nb\n" the result is "a", "b",
               // "". For "a\n" there is one line ("a"), because lineCount is 1. After a final
               // CRLF, c still holds the CR, since the LF was skipped by ++i, so no empty line is
               // added.
               if(lineCount > 1 && c == 10 && lines.count != maxlines) {
                  lines.add("");
               }
            } else {
               wrapInto(text, font, width, lineWidth, lines, maxlines, alignment);
            }

            // Shortening uses lineWidth, the width of every line after the first, unless the one
            // line left is the first.
            if(lines.count >= maxlines) {
               String lastLine = (String)lines.get(maxlines - 1);
               if(end == null) {
                  end = "...";
               }

               String shortened = abbreviate(lastLine, font, maxlines > 1 ? lineWidth : width, end, alignment);
               int lastIndex = maxlines - 1;
               if(lastIndex < 0 || lastIndex >= lines.count) {
                  throw new IndexOutOfBoundsException("the index [" + lastIndex + "] is not valid for this list with the size [" + lines.count + "].");
               }

               // Writes straight into the list's backing array, replacing the line read above.
               lines.items[lastIndex] = shortened;

               while(lines.count > maxlines) {
                  lines.remove(lines.count - 1);
               }
            }

            return (String[])lines.toArray(new String[lines.count]);
         }
      } else {
         return new String[]{text};
      }
   }

   private static void wrapInto(String text, Font font, int width, int lineWidth, StringList container, int maxlines, int alignment) {
      // With alignment 1 and one allowed line, the text is kept whole, so abbreviate later trims
      // it from its start and puts end in front.
      if(alignment == 1 && maxlines == 1) {
         container.add(text);
      } else {
         // Once the container holds maxlines - 1 lines, including lines wrapText added earlier,
         // the rest of the text becomes one line.
         int lastLineIndex = maxlines - 1;
         char[] chars = text.toCharArray();
         int lineStart = 0;
         // lastSpace is the index of the last space or tab in the current line, or -1.
         // lastSpaceWidth is the running width up to and including it. currentWidth is the sum of
         // charWidth values since lineStart.
         int lastSpace = -1;
         int lastSpaceWidth = 0;
         int currentWidth = 0;
         int i = 0;

         while(i < chars.length) {
            char c = chars[i];
            int charwidth = font.charWidth(c);
            currentWidth += charwidth;
            if(c == '\n') {
               container.add(new String(chars, lineStart, i - lineStart));
               lastSpace = -1;
               int next = i + 1;
               lineStart = next;
               currentWidth = 0;
               width = lineWidth;
               i = next;
            } else if(currentWidth > width && i > 0) {
               // the last allowed line takes the whole rest of the text
               if(container.count == lastLineIndex) {
                  container.add(new String(chars, lineStart, chars.length - lineStart));
                  break;
               }

               if(c != 32 && c != 9) {
                  // With no earlier space, the line breaks before the current character, which
                  // starts the new line with its own width. Example: width 10 with 4-wide
                  // characters turns "abcdef" into "ab", "cd", "ef".
                  if(lastSpace == -1) {
                     container.add(new String(chars, lineStart, i - lineStart));
                     lineStart = i;
                     currentWidth = font.charWidth(chars[i]);
                  } else {
                     // Breaks at the last space, which belongs to neither line. Example: width 10
                     // with 3-wide characters gives "ab cd" a sum of 9 at the space and 12 at "c".
                     // 12 - 9 = 3 carries over, producing "ab" and "cd".
                     currentWidth -= lastSpaceWidth;
                     container.add(new String(chars, lineStart, lastSpace - lineStart));
                     lineStart = lastSpace + 1;
                     lastSpace = -1;
                  }
               } else {
                  String line = new String(chars, lineStart, i - lineStart);
                  // Taken only when an earlier space exists and the measured string before this
                  // space is wider than the summed character widths.
                  if(lastSpace != -1 && font.stringWidth(line) > currentWidth) {
                     if(i > lineStart + 1) {
                        --i;
                     }

                     container.add(new String(chars, lineStart, lastSpace - lineStart));
                     lineStart = lastSpace;
                     currentWidth -= lastSpaceWidth;
                     lastSpace = i;
                     lastSpaceWidth = currentWidth;
                  } else {
                     // Otherwise the line ends before this space or tab, the space itself is
                     // dropped, and the width restarts at zero.
                     container.add(line);
                     ++i;
                     lineStart = i;
                     currentWidth = 0;
                     lastSpace = -1;
                  }
               }

               width = lineWidth;
            } else if(c == 32 || c == 9) {
               lastSpace = i;
               lastSpaceWidth = currentWidth;
            }

            ++i;
         }

         // Adds the remaining text unless the container already holds exactly maxlines lines.
         if(container.count != maxlines) {
            container.add(new String(chars, lineStart, chars.length - lineStart));
         }

      }
   }

   private static String abbreviate(String line, Font font, int width, String end, int alignment) {
      try {
         int endWidth = font.stringWidth(end);
         int lineWidth = font.stringWidth(line);
         int totalWidth = lineWidth + endWidth;
         // When even the end marker is too wide, only the marker is returned, shortened one
         // character at a time. Alignment 0 cuts it from its end, alignment 1 from its front, and
         // the line text is dropped.
         if(width < endWidth) {
            String shortEnd = end;

            for(int currentWidth = endWidth; currentWidth > width; currentWidth = font.stringWidth(shortEnd)) {
               if(alignment == 0) {
                  shortEnd = shortEnd.substring(0, shortEnd.length() - 1);
               } else if(alignment == 1) {
                  shortEnd = shortEnd.substring(1);
               }
            }

            return shortEnd;
         } else if(lineWidth <= width) {
            return line;
         } else {
            String result;
            // Example: with width 30, an end width of 9 and "abcdefgh" at 4 per character (32),
            // alignment 0 removes characters until 20 + 9 fits, giving "abcde" followed by end.
            while(totalWidth > width) {
               if(alignment == 0) {
                  line = line.substring(0, line.length() - 1);
               } else if(alignment == 1) {
                  line = line.substring(1);
               }

               totalWidth = font.stringWidth(line) + endWidth;
            }

            if(alignment == 0) {
               result = line + end;
            } else {
               result = end + line;
            }

            return result;
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         return "";
      }
   }

   public DisplayManager(MIDlet midlet) {
      this.display = Display.getDisplay(midlet);
   }

   public int getColor(int id) {
      return this.display.getColor(id);
   }

   public void setCurrent(DisplayCanvas d) {
      this.display.setCurrent(d);
   }

   public void setCurrentDisplayable(Context screen) {
      // screen must be a Displayable at run time, or the cast throws ClassCastException.
      this.display.setCurrent((Displayable)screen);
   }

   public static DisplayManager create(MIDlet application) {
      return new DisplayManager(application);
   }
}
