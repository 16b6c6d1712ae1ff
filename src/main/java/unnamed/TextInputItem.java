/*
 * Implements a keypad text field. Keys 0-9 cycle through character sets, and the chosen character
 * is placed in the text as a pending character. That character is committed after a second without
 * key activity (tickCaret), or when another key, an arrow, a mode switch or leaving the item ends
 * the cycle. The visible text lives in the inherited text field; in password mode the real
 * characters are kept in rawText and text holds one '*' per character. Layout splits the text into
 * wrapped lines, and setLine, setCaretPosition and the arrow keys keep lineIndex, lineOffset,
 * caretX and caretY in step with caretPos. Input mode 4 hands editing to a NativeEditor, whose
 * commands return through commandAction.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextInputItem extends ItemBase implements CommandListener2, EventHandler {
    /**
     * Pixel offset of the caret inside the content area; caretY is always a whole number of
     * lineHeight steps, lineIndex * lineHeight.
     */
    private int caretX;
    private int caretY;
    /**
     * Flipped by tickCaret every 500 ms or more; paint draws the caret only while this is true.
     */
    private boolean caretVisible;
    /**
     * True between keyPressed and keyReleased. While it is set, tickCaret does not commit a
     * pending character, and held-backspace deletion can run.
     */
    private boolean keyHeld;
    /**
     * Width of the pending character. It sizes the caret box in paint and is added to caretX when
     * the character is committed.
     */
    private int charWidth;
    private boolean emailMode;
    /**
     * The low 16 bits select the field type: 1 e-mail, 2 or 3 numeric, 4 URL, 5 or 20 decimal, and
     * 20 also reformats as an amount. 0x10000 masks the text, 0x20000 makes it read-only, and
     * 0x100000 starts with a capital. 0x400000 stops '.' from forcing a capital on commit and
     * starts the native editor in lower case.
     */
    private int constraintFlags;
    private int maxLength;
    private String title;
    /**
     * 0 lower case (shown as "Abc" while upperCaseNext is set), 1 one capital then lower case, 2
     * all capitals, 3 digits, 4 native editor; updateModeIndicator maps these to labels.
     */
    private int inputMode;
    /**
     * Index into the whole text, not into the current wrapped line; lineOffset is the column
     * within currentLine.
     */
    private int caretPos;
    /**
     * Monitor shared by keyPressed and tickCaret, so a timed commit cannot interleave with key
     * editing.
     */
    private Object lock = new Object();
    private int lastKey;
    /**
     * Time of the last multi-tap or repeat key; tickCaret commits the pending character 1000 ms
     * after it.
     */
    private long lastKeyTime;
    /**
     * Sentinel meaning no pending character; pendingChar equals noChar whenever nothing is being
     * cycled.
     */
    private char noChar = '|';
    /**
     * The character currently being chosen by multi-tap. It is already inserted in the text at
     * caretPos; committing only moves the caret past it.
     */
    private char pendingChar = '|';
    private boolean numericOnly;
    private boolean urlMode;
    private boolean passwordMode;
    /**
     * Splits several e-mail addresses in one field; canInsertChar checks only the address that
     * holds the caret.
     */
    private char separatorChar = ';';
    /**
     * Number of digits after the decimal separator that formatAmount produces.
     */
    private int separatorPosition = 2;
    /**
     * When set, the next typed letter is upper-cased by handleTextKey, and the indicator shows
     * "Abc" in mode 0.
     */
    private boolean upperCaseNext;
    /**
     * In mode 4, lets the FIRE game action get past the soft-key check in keyPressed.
     */
    private boolean specialCharsAllowed = true;
    private int lineOffset;
    /**
     * Wrapped lines with the single space, tab or newline that wrapping dropped re-attached, so
     * their lengths add up along the text and caretPos can be mapped to a line and column.
     */
    private String[] wrappedLines;
    private int lineIndex;
    private String currentLine;
    private boolean decimalMode;
    /**
     * Font height plus paddingY. Line i starts at y = i * lineHeight.
     */
    private int lineHeight;
    /**
     * Width of the caret's line, kept only for centered or right-aligned text, where computeTextX
     * needs it.
     */
    private int lineWidth;
    private NativeEditor editor;
    /**
     * Set after the native editor closes, so keyReleased swallows the release of the key that
     * closed it.
     */
    private boolean skipNextEvent = false;
    private CommandListener2 commandListener;
    private boolean readOnly;
    private boolean reserved = false;
    /**
     * Characters for key 1 in normal fields; key '*' uses punctuationKeysShort, the same set
     * without the parentheses.
     */
    private static String punctuationKeys = ".,!?¿:/()@_-+1'\";";
    private static String keysAbc2 = "abc2áâãäåæç";
    private static String keysDef3 = "def3èéêë";
    private static String keysGhi4 = "ghi4ìíîï";
    private static String keysJkl5 = "jkl5";
    private static String keysMno6 = "mno6ñòóôõö";
    private static String keysPqrs7 = "pqrs7ß";
    private static String keysTuv8 = "tuv8ùúûü";
    private static String keysWxyz9 = "wxyz9ý";
    private static String keysSpace0 = " 0";
    private static String punctuationKeysShort = ".,!?¿:/@_-+1'\";";
    private static String placeholder = null;
    // Multi-tap characters for the keys 0-9
    private static String[] keyTable = {
        keysSpace0, punctuationKeys, keysAbc2, keysDef3, keysGhi4, keysJkl5, keysMno6, keysPqrs7, keysTuv8, keysWxyz9
    };
    // Multi-tap characters for the keys 0-9 in e-mail address fields
    private static final String keyTableEmail[] = { ".-_@!#$%&'*+/=?^`{|}~0", ".-_@!#$%&'*+/=?^`{|}~1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
    /**
     * Either keyTable or keyTableEmail, indexed by keyCode - 48 for keys '0' to '9'.
     */
    private String[] keyMap;
    /**
     * Unmasked text in password mode; getText, deleteChar and initEditor read it instead of the
     * starred text.
     */
    private String rawText;
    private boolean modeIndicatorVisible = true;
    private boolean caretBlinkEnabled = true;
    private boolean showCounter;
    private long lastCaretToggle;
    /**
     * -1 means not set yet. applyStyle then falls back to the foreground color.
     */
    private int caretColor = -1;
    /**
     * Result of the last keyPressed; keyReleased reports the release as handled when the press
     * was.
     */
    private boolean handledLastKey;
    private static Event clearCommand;
    private static Event deleteCommand;
    /**
     * Count of backspace repeat events since the key went down. keyRepeated raises it and
     * keyReleased resets it; tickCaret acts on multiples of 3.
     */
    private long repeatCount;
    // Set once tickCaret has deleted for the current backspace repeat, so it deletes once per repeat.
    private boolean repeatHandled;
    /**
     * Position within the current key's character string; it wraps to 0 past the end.
     */
    private int cycleIndex;

    public TextInputItem(String label, String text, int maxLength, int constraints) {
        this(label, text, maxLength, constraints, null);
    }

    /**
     * The constraints decide the mode: numeric types 2/3 and decimal types 5/20 start in digit
     * mode 3, type 1 switches to the e-mail key table, and 0x100000 starts in mode 1 with a
     * capital pending. A read-only field is not selectable and gets no delete command. setText
     * runs last so formatting, masking and caret placement use the settings made above.
     */
    private TextInputItem(String label, String text, int maxChars, int constraints, Attributes attrs) {
        super(label, null, 3, null);
        this.constraintFlags = constraints;
        this.maxLength = maxChars;
        if(label != null) {
            this.title = label;
        } else {
            this.title = "Input";
        }

        if((constraints & 0x10000) == 65536) {
            this.passwordMode = true;
        }

        this.constraintFlags = constraints;
        // Field type taken from the low 16 bits; the higher bits are flags tested separately.
        int type = constraints & 0xffff;
        this.readOnly = (constraints & 0x20000) == 131072;
        // Read-only fields get selectable 0 and the rest 3.
        this.selectable = this.readOnly ? 0 : 3;
        if(this.editor != null) {
            this.editor.setConstraints(constraints);
        }

        this.keyMap = keyTable;
        this.emailMode = false;
        this.urlMode = false;
        if((constraints & 0x10000) == 65536) {
            this.passwordMode = true;
        }

        // Types 2 and 3 accept digits only and start in digit mode.
        if(type != 2 && type != 3) {
            this.numericOnly = false;
        } else {
            this.numericOnly = true;
            this.inputMode = 3;
        }

        // Types 5 and 20 are numeric too, and also allow one decimal separator.
        if(type != 5 && type != 20) {
            this.decimalMode = false;
        } else {
            this.numericOnly = true;
            this.decimalMode = true;
            this.inputMode = 3;
        }

        if(type == 1) {
            this.emailMode = true;
            this.keyMap = keyTableEmail;
        }

        if(type == 4) {
            this.urlMode = true;
        }

        // Mode 1 with upperCaseNext set makes the first typed letter a capital.
        if((constraints & 0x100000) == 1048576) {
            this.inputMode = 1;
            this.upperCaseNext = true;
        }

        this.updateModeIndicator();
        this.removeCommand(deleteCommand);
        if(this.attached) {
            this.getScreen().setSource(this);
        }

        if(!this.readOnly) {
            String s = ResourceStrings.getString(90);
            // The label is compared by reference. A new shared deleteCommand is created whenever
            // getString returns a different String object from the one in the current command.
            if(s != deleteCommand.getLabel()) {
                deleteCommand = new Event(s, 3, 1);
            }

            this.setDefaultCommand(deleteCommand);
        }

        // Item commands come back to handleCommand here, which deals with delete and clear itself.
        this.itemCommandListener = this;
        if(this.attached) {
            this.requestLayout();
        }

        this.setText(text);
    }

    /**
     * Never returns null. In password mode it returns the unmasked rawText rather than the starred
     * text.
     */
    public final String getText() {
        if(this.passwordMode) {
            if(this.rawText == null) {
                return "";
            } else {
                return this.rawText;
            }
        } else if(this.text == null) {
            return "";
        } else {
            return this.text;
        }
    }

    // Keeps only the digits and inserts the decimal separator before the last separatorPosition digits.
    private String formatAmount(String s) {
        // Worked example with the default of 2 and '.' as separator: "1234" becomes "12.34", "5"
        // is padded to "0.05", and "00123" has its extra leading zeros removed to give "1.23".
        // Non-digits, including an old separator, are dropped before the separator is put back.
        int digits = this.separatorPosition;
        StringBuffer buffer = new StringBuffer(s.length() + 3);
        int count = 0;
        int index = s.length();
        while(--index >= 0) {
            char c;
            if((c = s.charAt(index)) >= '0' && c <= '9') {
                buffer.insert(0, c);
                if(++count == digits) {
                    buffer.insert(0, ResourceStrings.decimalSeparator);
                }
            }
        }

        // From here digits counts the digits needed for at least one whole digit; extra leading
        // zeros are trimmed, and short input is padded with zeros plus a separator.
        digits++;
        for(; count > digits && buffer.charAt(0) == '0'; count--) {
            buffer.deleteCharAt(0);
        }

        while(count < digits) {
            buffer.insert(0, '0');
            count++;
            if(count == digits - 1) {
                buffer.insert(0, ResourceStrings.decimalSeparator);
            }
        }

        return buffer.toString();
    }

    /**
     * Central text setter. It reformats amounts, mirrors the value to the native editor, masks
     * passwords, adjusts the caret, refreshes commands and pushes the string to the inherited
     * setLine. A null or empty value resets the caret and lets mode 1 capitalise again.
     */
    private void setText(String s) {
        if(s != null && s.length() > 0) {
            int type;
            // Only type 20 is reformatted. If padding made the string longer, e.g. "5" to "0.05",
            // the caret moves right by the growth (3), so it stays after the same digit.
            if((type = this.constraintFlags & 0xffff) == 20) {
                int oldLength = s.length();
                s = this.formatAmount(s);
                if(s.length() > oldLength) {
                    this.setCaretPosition(this.caretPos + s.length() - oldLength);
                }
            }
        }

        if(this.editor != null) {
            this.editor.setString(s);
        }

        // rawText keeps the real characters and s becomes a same-length row of '*', so caret
        // arithmetic is the same as for plain text.
        if(this.passwordMode) {
            this.rawText = s;
            if(s != null) {
                int length = s.length();
                StringBuffer mask = new StringBuffer(length);

                for(int i = 0; i < length; ++i) {
                    mask.append('*');
                }

                s = mask.toString();
            }
        }

        if(s == null) {
            this.caretPos = 0;
            this.lineIndex = 0;
            this.lineOffset = 0;
            this.caretX = 0;
            this.caretY = 0;
        } else if(this.caretPos == 0 && (this.text == null || this.text.length() == 0) || this.caretPos > s.length() || this.text != null && s != null && s.length() > this.text.length() + 1) {
            this.caretPos = s.length();
        }

        if(this.attached) {
            this.updateCommands(s);
        }

        this.setLine(s);
        if((s == null || s.length() == 0) && this.inputMode == 1) {
            this.upperCaseNext = true;
        }

        if(this.attached && this.showCounter) {
            this.updateModeIndicator();
        }

    }

    /**
     * Delete is offered unless there is no text, or the caret is at the start with nothing
     * pending, because then backspace has nothing to remove.
     */
    private void updateCommands(String value) {
        if(!this.readOnly) {
            if(value == null || this.caretPos == 0 && this.pendingChar == this.noChar) {
                this.removeCommand(deleteCommand);
                return;
            }

            if(this.text == null || this.text.length() == 0 || this.caretPos > 0) {
                this.setDefaultCommand(deleteCommand);
            }
        }

    }

    private void setCaretPosition(int position) {
        this.caretPos = position;
        if(this.wrapped && this.wrappedLines != null) {
            int index = 0;
            int offset = 0;
            int charCounter = 0;
            for(int i = 0; i < this.lines.length; i++) {
                String line = this.wrappedLines[i];
                if((charCounter += line.length()) >= position) {
                    index = i;
                    offset = line.length() - (charCounter - position);
                    break;
                }
            }

            this.lineIndex = index;
            this.lineOffset = offset;
            String line = this.lines[index];
            String head;
            if(this.lineOffset < line.length()) {
                head = line.substring(0, this.lineOffset);
            } else {
                head = line;
            }

            // Password text is drawn as stars, so the caret column is the star width times the
            // number of characters before it.
            if(this.passwordMode) {
                this.caretX = this.measureText("*") * head.length();
            } else {
                this.caretX = this.measureText(head);
            }

            // Scrolls the view to the caret's line.
            this.viewY = this.lineIndex * this.lineHeight;
            this.caretY = this.viewY;
            this.repaint();
        }
    }

    /**
     * Read-only or detached fields paint as plain items. Otherwise the text is painted by the base
     * class, with special handling for a masked field that is showing a pending character, and
     * then the caret is drawn on top.
     */
    public final void paint(int x, int y, int width, int height, Graphics g) {
        if(this.readOnly || !this.attached) {
            super.paint(x, y, width, height, g);
            return;
        }

        int available = height - width;
        int textX;
        int textY;
        if(!this.passwordMode || this.caretVisible || this.numericOnly || this.pendingChar == this.noChar) {
            super.paint(x, y, width, height, g);
        } else {
            // Paint the text around the pending character, then draw the character itself in clear
            textX = this.computeTextX(x, height, available);
            textY = y + this.caretY;
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            // Four clipped repaints (left of, right of, above and below the pending cell) paint
            // the masked text everywhere except the cell. Each restores the original clip
            // afterwards.
            g.clipRect(x, y, textX - x, clipHeight);
            super.paint(x, y, width, height, g);
            g.setClip(clipX, clipY, clipWidth, clipHeight);
            // The cell must cover the wider of the pending character and a star, so no part of the
            // star is left visible.
            int pendingWidth = this.charWidth;
            int starWidth;
            if((starWidth = this.widthOf('*')) > pendingWidth) {
                pendingWidth = starWidth;
            }

            if(this.caretX + pendingWidth < this.contentWidth) {
                g.clipRect(textX + pendingWidth, y, clipWidth, clipHeight);
                super.paint(x, y, width, height, g);
                g.setClip(clipX, clipY, clipWidth, clipHeight);
            }

            if(textY > y) {
                g.clipRect(clipX, clipY, clipWidth, textY - clipY);
                super.paint(x, y, width, height, g);
                g.setClip(clipX, clipY, clipWidth, clipHeight);
            }

            int fontHeight = this.fontHeight();
            if(this.caretY + fontHeight < this.contentHeight) {
                g.clipRect(x, textY + fontHeight, clipWidth, clipHeight);
                super.paint(x, y, width, height, g);
                g.setClip(clipX, clipY, clipWidth, clipHeight);
            }

            g.setColor(this.foreground);
            if(this.symbolImage != null) {
                SymbolPainter.drawChar(this.pendingChar, textX, textY, 20, g);
            } else {
                g.drawChar(this.pendingChar, textX, textY, 20);
            }
        }

        // The scroll offset shifts only the caret drawing below, not the pending-character
        // painting above.
        if(this.scrolling) {
            x += this.scrollOffset;
        }

        if(this.caretVisible) {
            g.setColor(this.caretColor);
            textX = this.computeTextX(x, height, available);
            textY = y + this.caretY;
            // While a character is pending, the caret is a filled box in caretColor with the
            // character drawn in the contrasting color. Otherwise it is a vertical line two pixels
            // shorter than the font.
            if(this.pendingChar != this.noChar) {
                int caretWidth = this.charWidth;
                int starWidth;
                if(this.passwordMode && (starWidth = this.widthOf('*')) > caretWidth) {
                    caretWidth = starWidth;
                }

                g.fillRect(textX, textY, caretWidth, this.fontHeight());
                g.setColor(ColorUtil.contrast(g.getColor()));
                if(this.symbolImage == null) {
                    g.drawChar(this.pendingChar, textX, textY, 20);
                } else {
                    SymbolPainter.drawChar(this.pendingChar, textX, textY, 20, g);
                }
            } else {
                g.drawLine(textX, textY, textX, textY + this.fontHeight() - 2);
            }
        }

    }

    /**
     * Centered text starts half the free width in, that is (available - lineWidth) >> 1 since the
     * subtraction binds first. Right-aligned text starts lineWidth before right. caretX is then
     * added in each case.
     */
    private int computeTextX(int x, int right, int available) {
        int textX;
        if(this.alignCenter) {
            textX = x + (available - this.lineWidth >> 1) + this.caretX;
        } else if(this.alignRight) {
            textX = right - this.lineWidth + this.caretX;
        } else {
            textX = x + this.caretX;
        }

        return textX;
    }

    /**
     * After base layout, enforces minimum sizes (at least one font height), rebuilds wrappedLines
     * and finds the caret's line and column from caretPos. It then sets the view rectangle to the
     * caret line so a FocusManager can scroll it into view.
     */
    protected final void layoutContent(int width, int height, int state) {
        this.screen = this.getScreen();
        super.layoutContent(width, height, state);
        if(this.font == null) {
            this.font = Font.getDefaultFont();
        }

        if(this.minWidth != null && this.contentWidth < this.minWidth.resolve(width)) {
            this.contentWidth = this.minWidth.resolve(width);
        }

        if(this.minHeight != null && this.contentHeight < this.minHeight.resolve(height)) {
            this.contentHeight = this.minHeight.resolve(height);
        } else if(this.contentHeight < this.fontHeight()) {
            this.contentHeight = this.fontHeight();
        }

        this.lineHeight = this.fontHeight() + this.paddingY;
        // The text is split only when the base layout produced lines and the text is not empty;
        // otherwise all caret state is reset below.
        if(this.lines != null && this.text.length() != 0) {
            int lineCount = this.lines.length;
            int textLength = this.text.length();
            String[] lineTexts;
            if((lineTexts = this.wrappedLines) == null || lineTexts.length != lineCount) {
                lineTexts = new String[lineCount];
            }

            boolean found = false;
            int caretPos = this.caretPos;
            int charCount = 0;

            for(int i = 0; i < lineCount; ++i) {
                String currentLine = this.lines[i];

                // Re-attach the whitespace the wrapping dropped at the end of the line
                char next;
                if((charCount += currentLine.length()) < textLength && ((next = this.text.charAt(charCount)) == 32 || next == 9 || next == 10)) {
                    currentLine = new StringBuffer(currentLine).append(next).toString();
                    ++charCount;
                }

                lineTexts[i] = currentLine;
                if(!found && (charCount > caretPos || charCount == caretPos && i == lineCount - 1)) {
                    this.lineIndex = i;
                    this.setLine(currentLine, currentLine.length() - (charCount - caretPos));
                    this.caretY = this.lineIndex * this.lineHeight;
                    found = true;
                }
            }

            this.wrappedLines = lineTexts;
            // No line contained caretPos, so the caret goes to the end of the first line, before
            // any newline; setLine clamps the offset to the trimmed length, and caretPos is set to
            // match.
            if(!found) {
                this.lineIndex = 0;
                String firstLine = this.wrappedLines[this.lineIndex];
                int length = firstLine.length();
                if(length > 0 && firstLine.charAt(length - 1) == '\n') {
                    firstLine = firstLine.substring(0, length - 1);
                }

                this.setLine(firstLine, length);
                this.caretPos = this.lineOffset;
                this.caretY = 0;
                this.lines[0] = (new StringBuffer()).append(this.lines[0]).append(" ").toString();
            }
        } else {
            this.caretX = 0;
            this.caretY = 0;
            this.caretPos = 0;
            this.lineOffset = 0;
            this.lineIndex = 0;
            this.currentLine = "";
            this.wrappedLines = null;
            if(this.scrolling) {
                this.scrollOffset = 0;
            }
        }

        this.viewX = 0;
        this.viewY = this.caretY;
        this.viewWidth = this.contentWidth;
        this.viewHeight = this.lineHeight;
        this.screen = this.getScreen();
        if(this.attached && this.layoutListener instanceof FocusManager) {
            this.layoutListener.ensureVisible(0, this, true);
        }

    }

    /**
     * Sets the caret's line and column and recomputes caretX. Offsets past the end are clamped.
     * When the caret is at the end, a trailing newline is excluded so the caret stays on this line
     * instead of after the break.
     */
    private void setLine(String newLine, int newLineOffset) {
        this.currentLine = newLine;
        int length = newLine.length();
        if(newLineOffset > length) {
            newLineOffset = length;
        }

        this.lineOffset = newLineOffset;
        boolean endsWithNewline = length > 0 && newLine.charAt(length - 1) == '\n';
        boolean atEnd = false;
        String head;
        if(newLineOffset == length || endsWithNewline && newLineOffset == length - 1) {
            if(endsWithNewline) {
                head = newLine.substring(0, length - 1);
            } else {
                head = newLine;
            }

            atEnd = true;
        } else {
            head = newLine.substring(0, newLineOffset);
        }

        if(this.passwordMode) {
            this.caretX = this.measureText("*") * head.length();
        } else {
            this.caretX = this.measureText(head);
        }

        // At the end of the line the caret already spans the whole visible line, so caretX doubles
        // as the line width.
        if(this.alignCenter || this.alignRight) {
            if(atEnd) {
                this.lineWidth = this.caretX;
            } else {
                this.lineWidth = this.measureText(newLine);
            }
        }

        // In a scrolling field, a caret past maxWidth shifts the text left so the caret, one
        // character and 5 pixels of margin fit. Example: maxWidth 100, caretX 130, charWidth 8
        // gives 100 - 130 - 8 - 5 = -43.
        if(this.scrolling) {
            if(this.caretX > this.maxWidth) {
                this.scrollOffset = this.maxWidth - this.caretX - this.charWidth - 5;
            } else {
                this.scrollOffset = 0;
            }
        }

    }

    protected final String getItemType() {
        return "textfield";
    }

    /**
     * Attribute 32 turns on the character counter that updateModeIndicator puts before the mode
     * label.
     */
    public final void applyAttributes(Attributes attrs) {
        super.applyAttributes(attrs);
        if(this.font == null) {
            this.font = Font.getDefaultFont();
        }

        Boolean value;
        if((value = attrs.getBoolean(29)) != null) {
            value.booleanValue();
        }

        if((value = attrs.getBoolean(32)) != null) {
            this.showCounter = value.booleanValue();
        }

    }

    /**
     * Attribute 30 sets the caret color. Without it the caret takes the foreground color, but only
     * if no caret color was set before.
     */
    public final void applyStyle(Attributes attrs, boolean inherited) {
        super.applyStyle(attrs, inherited);
        ColorValue colorValue;
        if((colorValue = attrs.getColor(30)) != null) {
            this.caretColor = colorValue.getRgb();
        } else if(this.caretColor == -1) {
            this.caretColor = this.foreground;
        }

    }

    // Checks whether a character may be typed at the given position of an e-mail address
    private boolean canInsertChar(char letter, int position, String current) {
        // Only e-mail fields restrict characters. Digits and ASCII letters are always accepted, so
        // the checks below apply to symbols only.
        if(!this.emailMode) {
            return true;
        } else {
            char lower = Character.toLowerCase(letter);
            boolean allowed;
            if(!(allowed = letter >= 48 && letter <= 57 || lower >= 97 && lower <= 122)) {
                boolean localPart = true;
                String address = current;
                int atIndex = -1;
                int offset = this.caretPos;
                if(address != null) {
                    int separatorIndex;
                    while((separatorIndex = address.indexOf(this.separatorChar)) != -1) {
                        if(separatorIndex >= offset) {
                            address = address.substring(0, separatorIndex);
                            break;
                        }

                        address = address.substring(separatorIndex + 1);
                        offset -= separatorIndex + 1;
                    }

                    // The caret is in the local part unless an '@' appears before it in this
                    // address.
                    localPart = !((atIndex = address.indexOf('@')) != -1 && atIndex < offset);
                }

                if(localPart) {
                    boolean atStart = address == null || offset == 0;
                    // In the local part: '.' and '@' may not start the address, and '@' is allowed
                    // only if there is none yet, or the existing one is exactly at the caret. In
                    // the domain, only '.', '_' and '-' pass.
                    allowed = ".-_@!#$%&'*+/=?^`{|}~".indexOf(letter) != -1 && (letter != 46 || !atStart) && (atIndex == -1 || letter != 64 || atIndex == offset) && (letter != 64 || !atStart);
                } else {
                    allowed = "._-".indexOf(letter) != -1;
                }
            }

            return allowed;
        }
    }

    /**
     * The pending character is already in the text, so committing only advances caretPos,
     * lineOffset and caretX past it. If canInsertChar rejects it, nothing changes and the
     * character stays pending.
     */
    private void commitPendingChar() {
        String current;
        if(this.passwordMode) {
            current = this.rawText;
        } else {
            current = this.text;
        }

        char letter = this.pendingChar;
        if(this.canInsertChar(letter, this.caretPos, current)) {
            this.pendingChar = this.noChar;
            ++this.caretPos;
            ++this.lineOffset;
            if(this.passwordMode) {
                this.caretX += this.measureText("*");
            } else {
                this.caretX += this.charWidth;
            }

            boolean wasUpperCase = this.upperCaseNext;
            // A capital comes next after a space typed in mode 1 or while a capital was already
            // due, or after '.' outside e-mail and URL fields unless flag 0x400000 is set. Every
            // other character clears it.
            if((this.inputMode != 1 && !this.upperCaseNext || letter != 32) && (letter != 46 || this.emailMode || this.urlMode || (this.constraintFlags & 0x400000) == 4194304)) {
                this.upperCaseNext = false;
            } else {
                this.upperCaseNext = true;
            }

            boolean changed = this.upperCaseNext != wasUpperCase;
            // Mode 1 capitalises a single character and then falls back to lower-case mode 0.
            if(this.inputMode == 1) {
                this.inputMode = 0;
            }

            if(this.showCounter || changed) {
                this.updateModeIndicator();
            }

        }
    }

    /**
     * atCurrentPosition inserts at the caret and grows the text; otherwise the character at the
     * caret is replaced, which is how multi-tap cycles. Example: "abc", caret 1, 'x' gives "axbc"
     * when inserting and "axc" when replacing. commitAfter moves the caret past the character at
     * once instead of leaving it pending.
     */
    private void insertChar(char letter, boolean atCurrentPosition, boolean commitAfter) {
        // The maxLength check applies only to insertion, because a replacement keeps the length.
        if(!atCurrentPosition || this.text == null || this.text.length() < this.maxLength) {
            String current = this.getText();
            int position = this.caretPos;
            if(this.canInsertChar(letter, position, current)) {
                String result;
                if(current != null && current.length() != 0) {
                    StringBuffer buffer;
                    if(atCurrentPosition) {
                        (buffer = new StringBuffer(current.length() + 1)).append(current.substring(0, position)).append(letter);
                        if(position < current.length()) {
                            buffer.append(current.substring(position));
                        }

                        result = buffer.toString();
                    } else {
                        (buffer = new StringBuffer(current.length())).append(current.substring(0, position)).append(letter);
                        if(position < current.length() - 1) {
                            buffer.append(current.substring(this.caretPos + 1));
                        }

                        result = buffer.toString();
                    }
                } else {
                    result = (new StringBuffer()).append("").append(letter).toString();
                }

                if(commitAfter) {
                    ++this.caretPos;
                    ++this.lineOffset;
                    if((this.inputMode != 1 && !this.upperCaseNext || letter != 32) && (letter != 46 || this.emailMode || this.urlMode)) {
                        this.upperCaseNext = false;
                    } else {
                        this.upperCaseNext = true;
                    }

                    if(this.inputMode == 1) {
                        this.inputMode = 0;
                    }

                    this.pendingChar = this.noChar;
                }

                this.setText(result);
                // When the field was empty, setText has moved the caret to the end (1). Resetting
                // it to 0 keeps the caret on the new pending character.
                if(!commitAfter && result.length() == 1) {
                    this.caretPos = 0;
                }

            }
        }
    }

    /**
     * Shows the current mode on the screen, e.g. "abc", or "5 | abc" with the counter on.
     * Read-only fields and a hidden indicator show nothing.
     */
    private void updateModeIndicator() {
        if(!this.readOnly && this.modeIndicatorVisible) {
            String label;
            switch(this.inputMode) {
                case 0:
                    if(this.upperCaseNext) {
                        label = "Abc";
                        break;
                    }
                    label = "abc";
                    break;
                case 1:
                    label = "Abc";
                    break;
                case 2:
                    label = "ABC";
                    break;
                case 4:
                    label = "Nat.";
                    break;
                default:
                    label = "123";
                    break;
            }

            if(this.showCounter) {
                int length = this.text == null ? 0 : this.text.length();
                label = (new StringBuffer()).append(length).append(" | ").append(label).toString();
            }

            if(this.screen == null) {
                this.screen = this.getScreen();
            }

            if(this.screen != null) {
                this.screen.setInputModeLabel(label);
            }

        }
    }

    /**
     * Any caret change from tickCaret marks the whole display for redraw.
     */
    public final void update(long time, ClippingRegion region) {
        super.update(time, region);
        if(this.tickCaret()) {
            region.include(0, 0, DisplayCanvas.getDisplayWidth(), DisplayCanvas.getDisplayHeight());
        }
    }

    /**
     * Called from update on each tick: commits a pending character once the key is up and 1000 ms
     * have passed, runs held-backspace deletion, and blinks the caret. Returns true only when the
     * blink state changed.
     */
    public final boolean tickCaret() {
        if(!this.attached) {
            return false;
        } else {
            long now = System.currentTimeMillis();
            synchronized(this.lock) {
                if(this.pendingChar != this.noChar) {
                    if(!this.keyHeld && now - this.lastKeyTime >= 1000L) {
                        this.commitPendingChar();
                    }
                } else if(this.keyHeld && !this.repeatHandled && this.repeatCount != 0L && this.repeatCount % 3L == 0L && this.text != null && this.caretPos > 0) {
                    this.repeatHandled = true;
                    // Holding backspace deletes whole words, and after a while everything
                    if(this.repeatCount >= 9L) {
                        String current;
                        if((current = this.text) != null && current.length() > 0) {
                            this.setText(null);
                        }
                    } else if(this.caretPos > 0) {
                        String current = this.getText();

                        int start;
                        // Scans back to the previous space, which is removed with the word.
                        // Example: "foo bar" with caret 7 stops at index 3 and leaves "foo";
                        // setText then pulls the caret back to 3. Without a space, everything
                        // before the caret goes.
                        for(start = this.caretPos - 1; current.charAt(start) != 32 && start > 0; --start) {
                            ;
                        }

                        this.setText((new StringBuffer()).append(current.substring(0, start)).append(current.substring(this.caretPos)).toString());
                    }
                }
            }

            if(this.caretBlinkEnabled && !this.readOnly) {
                // Caret blink period is just over 500 ms.
                if(now - this.lastCaretToggle > 500L) {
                    this.lastCaretToggle = now;
                    this.caretVisible = !this.caretVisible;
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * In mode 4, arrow and soft keys are left to the screen, and any other key except '#' opens
     * the native editor. In other modes, input under lock goes through backspace (key code -8),
     * multi-tap text keys, then arrows and FIRE, which can fire the default command.
     */
    protected final boolean keyPressed(int keyCode, int gameAction) {
        this.handledLastKey = false;
        if(this.inputMode == 4) {
            // Key codes 48-57 are the digits '0'-'9' and game actions 1, 6, 2, 5 and 8 are UP,
            // DOWN, LEFT, RIGHT and FIRE. The digit exclusions keep keys 2, 8, 4 and 6 from
            // counting as arrows when the device also maps them to game actions.
            if(gameAction == 1 && keyCode != 50 || gameAction == 6 && keyCode != 56 || gameAction == 2 && keyCode != 52 || gameAction == 5 && keyCode != 54) {
                return false;
            }

            if(gameAction != 8 || !this.specialCharsAllowed) {
                if(DisplayCanvas.isLeftSoftKey(keyCode, gameAction) || DisplayCanvas.isRightSoftKey(keyCode, gameAction)) {
                    return false;
                }
            }
        }

        this.keyHeld = true;
        if(this.inputMode == 4 && keyCode != 35) {
            // Native input mode: edit the text in the platform editor
            if(this.editor == null) {
                this.initEditor();
            }

            // The screen is remembered so commandAction can show it again.
            if(Styles.currentScreen != null) {
                this.screen = Styles.currentScreen;
            } else if(this.screen == null) {
                this.screen = this.getScreen();
            }

            Styles.canvas.setCurrent(this.editor);
            return true;
        } else {
            synchronized(this.lock) {
                if(this.readOnly) {
                    return false;
                } else {
                    boolean handled = false;
                    if(keyCode == -8) {
                        handled = this.backspaceIfAny();
                    }

                    // '#' (35) is not handled on press; keyReleased uses it to switch input mode.
                    if(!handled && keyCode != 35) {
                        handled = this.handleTextKey(keyCode);
                    }

                    if(!handled && (gameAction == 1 || gameAction == 6 || gameAction == 2 || gameAction == 5 || gameAction == 8)) {
                        handled = this.handleArrowKeys(keyCode, gameAction);
                        if(!handled && Screen.isSelectKey(keyCode, gameAction) && this.defaultCommand != null) {
                            this.fireDefaultCommand();
                            handled = true;
                        }
                    }

                    this.handledLastKey = handled;
                    return handled;
                }
            }
        }
    }

    /**
     * Deletes only when there is text. An empty field returns false so the key can be used
     * elsewhere.
     */
    private boolean backspaceIfAny() {
        if(this.readOnly) {
            return false;
        } else if(this.text != null && this.text.length() > 0) {
            return this.deleteChar();
        } else {
            return false;
        }
    }

    /**
     * Returns true when the key was consumed, including a digit swallowed because the field is
     * full.
     */
    private boolean handleTextKey(int keyCode) {
        int length = this.text == null ? 0 : this.text.length();
        if(this.inputMode == 3 && !this.readOnly) {
            // Digit mode commits each digit at once; there is nothing to cycle.
            if(keyCode >= 48 && keyCode <= 57) {
                if(length >= this.maxLength) {
                    return true;
                }

                this.insertChar(Integer.toString(keyCode - 48).charAt(0), true, true);
                return true;
            }

            // '#' or '*' adds the decimal separator, but only once per value and only while there
            // is room.
            if(this.decimalMode && (keyCode == 35 || keyCode == 42) && (this.text == null || length < this.maxLength && this.text.indexOf(ResourceStrings.decimalSeparator) == -1)) {
                this.insertChar(ResourceStrings.decimalSeparator, true, true);
                return true;
            }
        }

        // At full length, a key is allowed only when it re-presses the key that owns the pending
        // character, since cycling replaces that character and does not grow the text.
        if(!this.numericOnly && !this.readOnly && (length < this.maxLength || length == this.maxLength && this.pendingChar != this.noChar && keyCode == this.lastKey) && (keyCode >= 48 && keyCode <= 57 || keyCode == 35 || keyCode == 42)) {
            String chars;
            if(keyCode == 35) {
                chars = null;
            } else if(keyCode == 42) {
                chars = punctuationKeysShort;
            } else {
                chars = this.keyMap[keyCode - 48];
            }

            if(chars != null && chars.length() != 0) {
                this.lastKeyTime = System.currentTimeMillis();
                int count = chars.length();
                boolean newChar = false;
                // Example: pressing 2 three times within a second gives 'a', then 'b', then 'c' in
                // the same place; after the last character of its string it wraps to 'a'.
                if(keyCode == this.lastKey && this.pendingChar != this.noChar) {
                    // Same key again: cycle through its characters
                    ++this.cycleIndex;
                    if(this.cycleIndex >= count) {
                        this.cycleIndex = 0;
                    }
                } else {
                    // A different key first commits the previous pending character, then starts a
                    // new one only if there is room.
                    if(this.pendingChar != this.noChar) {
                        this.commitPendingChar();
                        if(length + 1 > this.maxLength) {
                            return true;
                        }
                    }

                    newChar = true;
                    this.cycleIndex = 0;
                    this.lastKey = keyCode;
                }

                char letter = chars.charAt(this.cycleIndex);
                // Capitals come from all-caps mode 2 or from a pending capital.
                if(this.inputMode == 2 || this.upperCaseNext) {
                    letter = Character.toUpperCase(letter);
                }

                this.charWidth = this.widthOf(letter);
                this.pendingChar = letter;
                // A key with a single character has nothing to cycle, so it is committed at once.
                if(count == 1) {
                    this.insertChar(letter, true, true);
                } else {
                    this.insertChar(letter, newChar, false);
                }

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Arrow handling needs wrappedLines, so it does nothing before layout. A pending character is
     * committed first. The column is kept across lines where it fits, and caretPos is updated by
     * the characters skipped.
     */
    private boolean handleArrowKeys(int keyCode, int gameAction) {
        boolean handled = true;
        if(this.wrappedLines != null) {
            char pending = this.pendingChar;
            boolean hadPending = pending != this.noChar;
            if(hadPending) {
                this.commitPendingChar();
            }

            if(Screen.isSelectKey(keyCode, gameAction) && this.defaultCommand != null && this.itemCommandListener != null) {
                this.itemCommandListener.handleCommand(this.defaultCommand, this);
            } else {
                int length;
                String line;
                int offset;
                if(gameAction == 1 && keyCode != 50) {
                    if(this.lineIndex != 0) {
                        --this.lineIndex;
                        this.caretY -= this.lineHeight;
                        this.viewY = this.caretY;
                        line = this.wrappedLines[this.lineIndex];
                        offset = this.lineOffset;
                        this.setLine(line, this.lineOffset);
                        this.caretPos -= offset + (this.currentLine.length() - this.lineOffset);
                        this.viewX = 0;
                        this.viewY = this.lineIndex * this.lineHeight;
                        this.updateCommands(this.text);
                    } else {
                        handled = false;
                    }
                } else if(gameAction == 6 && keyCode != 56) {
                    if(this.lines != null && this.lineIndex < this.lines.length - 1) {
                        length = this.currentLine.length();
                        ++this.lineIndex;
                        this.caretY += this.lineHeight;
                        this.viewY = this.caretY;
                        offset = length - this.lineOffset;
                        this.setLine(this.wrappedLines[this.lineIndex], this.lineOffset);
                        this.caretPos += offset + this.lineOffset;
                        this.viewY = this.lineIndex * this.lineHeight;
                        this.updateCommands(this.text);
                    } else {
                        handled = false;
                    }
                } else if(gameAction == 2 && keyCode != 52) {
                    if((offset = this.lineOffset) > 0) {
                        --this.caretPos;
                        --offset;
                        this.setLine(this.currentLine, offset);
                        this.updateCommands(this.text);
                    } else if(this.lineIndex > 0) {
                        --this.lineIndex;
                        length = (line = this.wrappedLines[this.lineIndex]).length();
                        if(line.charAt(length - 1) == '\n') {
                            --this.caretPos;
                            --length;
                        }

                        this.setLine(line, length);
                        this.caretY -= this.lineHeight;
                        this.viewY = this.caretY;
                        this.updateCommands(this.text);
                    } else {
                        handled = false;
                    }
                } else if(gameAction == 5 && keyCode != 54) {
                    // A committed pending character has already moved the caret
                    if(!hadPending) {
                        // A newline under the caret counts as the line end; moving right over it
                        // goes to the next line and advances caretPos past the newline.
                        boolean atNewline = this.lineOffset < this.currentLine.length() && this.currentLine.charAt(this.lineOffset) == '\n';
                        if(this.lineOffset < this.currentLine.length() && !atNewline) {
                            ++this.lineOffset;
                            ++this.caretPos;
                            this.setLine(this.currentLine, this.lineOffset);
                            this.updateCommands(this.text);
                        } else if(this.lineIndex < this.wrappedLines.length - 1) {
                            ++this.lineIndex;
                            if(atNewline) {
                                ++this.caretPos;
                            }

                            this.currentLine = this.wrappedLines[this.lineIndex];
                            if(hadPending) {
                                if(this.passwordMode) {
                                    this.caretX = this.measureText("*");
                                } else {
                                    this.caretX = this.measureText(String.valueOf(pending));
                                }

                                this.lineOffset = 1;
                            } else {
                                this.setLine(this.currentLine, 0);
                            }

                            this.caretY += this.lineHeight;
                            this.viewY = this.caretY;
                            this.updateCommands(this.text);
                        } else if(hadPending) {
                            if(this.passwordMode) {
                                this.caretX += this.measureText("*");
                            } else {
                                this.caretX += this.charWidth;
                            }

                            ++this.lineOffset;
                            ++this.caretPos;
                            this.updateCommands(this.text);
                        } else {
                            handled = false;
                        }
                    }
                } else {
                    handled = false;
                }
            }
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Only digit keys and backspace use repeats. In text modes, holding a digit key replaces the
     * pending character with the digit itself, e.g. holding 2 turns 'a' into '2'. Backspace
     * repeats only feed repeatCount for tickCaret.
     */
    protected final boolean keyRepeated(int keyCode, int gameAction) {
        if(keyCode >= 48 && keyCode <= 57) {
            if(this.numericOnly || this.inputMode == 3) {
                // Holding 0 at the start of a phone number turns the leading 0 into +
                if(keyCode == 48 && this.inputMode == 3 && this.caretPos == 1 && this.text.charAt(0) == 48) {
                    String current;
                    if((current = this.getText()).length() > 0 && current.charAt(0) == 48) {
                        current = current.substring(1);
                    }

                    // The text keeps its length, so setText leaves the caret at 1, after the '+'.
                    this.setText((new StringBuffer()).append("+").append(current).toString());
                    return true;
                }

                return false;
            }

            int length = this.text == null ? 0 : this.text.length();
            // The check allows length equal to maxLength only with a pending character, because
            // replacing it cannot grow the text.
            if(!this.readOnly && (length < this.maxLength || this.pendingChar != this.noChar)) {
                this.lastKeyTime = System.currentTimeMillis();
                char digit = Integer.toString(keyCode - 48).charAt(0);
                this.charWidth = this.widthOf(digit);
                // Repeat events keep arriving while the key is held; the insert runs only on the
                // first, when the digit is not yet pending.
                if(digit != this.pendingChar) {
                    this.pendingChar = digit;
                    this.insertChar(digit, false, false);
                }

                return true;
            }
        }

        if(keyCode == -8 && this.caretPos > 0 && this.text != null) {
            ++this.repeatCount;
            this.repeatHandled = false;
        }

        return false;
    }

    protected final boolean keyReleased(int keyCode, int gameAction) {
        // Set by commandAction. This swallows the release of the key that closed the platform
        // editor.
        if(this.skipNextEvent) {
            this.skipNextEvent = false;
            return true;
        } else {
            // Releasing any key re-enables the timed commit in tickCaret and ends held-backspace
            // counting.
            this.keyHeld = false;
            this.repeatCount = 0L;
            boolean backspace = keyCode == -8;
            if(keyCode == 35 && !this.numericOnly && !this.readOnly) {
                boolean switched = this.switchInputMode();
                if(switched || backspace) {
                    return true;
                } else {
                    return false;
                }
            } else if(this.handledLastKey || backspace || super.keyReleased(keyCode, gameAction)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Without a pending capital in mode 0 the cycle is abc, Abc (mode 1), ABC, 123 and back to
     * abc; with one, the first press only drops the capital. The capital flag is then set again
     * only for mode 1.
     */
    private boolean switchInputMode() {
        if(!this.numericOnly && !this.readOnly) {
            if(this.upperCaseNext && this.inputMode == 0) {
                this.upperCaseNext = false;
            } else {
                ++this.inputMode;
            }

            if(this.inputMode > 3) {
                this.inputMode = 0;
            }

            this.updateModeIndicator();
            if(this.pendingChar != this.noChar) {
                // The commit's fall-back from one capital to lower case is for the old mode.
                int chosen = this.inputMode;
                this.commitPendingChar();
                this.inputMode = chosen;
            }

            if(this.inputMode == 1) {
                this.upperCaseNext = true;
            } else {
                this.upperCaseNext = false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Synchronized on the instance, not on lock. With a pending character, that character at
     * caretPos is removed and the caret stays. Otherwise the character before the caret goes, e.g.
     * "abc" with caret 2 becomes "ac" with caret 1.
     */
    private synchronized boolean deleteChar() {
        String current;
        if(this.passwordMode) {
            current = this.rawText;
        } else {
            current = this.text;
        }

        int position = this.caretPos;
        if(this.pendingChar != this.noChar) {
            current = (new StringBuffer()).append(current.substring(0, position)).append(current.substring(position + 1)).toString();
            this.pendingChar = this.noChar;
            this.caretPos = position;
            this.setText(current);
            return true;
        } else if(position > 0) {
            --position;
            current = (new StringBuffer()).append(current.substring(0, position)).append(current.substring(position + 1)).toString();
            this.caretPos = position;
            this.setText(current);
            if(this.showCounter) {
                this.updateModeIndicator();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * The editor starts with the real text (rawText when masked), the same length limit and
     * constraints, and OK plus, unless read-only, Cancel. Commands come back to commandAction.
     */
    private void initEditor() {
        String current;
        if(this.passwordMode) {
            current = this.rawText;
        } else {
            current = this.text;
        }

        this.editor = new NativeEditor(this.title, current, this.maxLength, this.constraintFlags);
        this.editor.addCommand(Styles.okCommand);
        if(!this.readOnly) {
            this.editor.addCommand(Styles.cancelCommand);
        }

        this.editor.setCommandListener(this);
        if((this.constraintFlags & 0x400000) == 4194304) {
            this.editor.setInitialInputMode("MIDP_LOWERCASE_LATIN");
        }

    }

    /**
     * Cancel puts the field's current text back into the editor. Any other command copies the
     * editor's string into the field and moves the caret to its end, unless the field is
     * read-only. Both cases return to the screen saved when the editor opened.
     */
    public final void commandAction(Event command, Context ctx) {
        if(command == Styles.cancelCommand) {
            this.editor.setString(this.passwordMode ? this.rawText : this.text);
            this.skipNextEvent = true;
        } else if(!this.readOnly) {
            this.setText(this.editor.getString());
            this.setCaretPosition(this.text == null ? 0 : this.text.length());
            this.skipNextEvent = true;
        }

        Styles.canvas.setCurrent(this.screen);
    }

    public final void setCommandListener(CommandListener2 listener) {
        this.commandListener = listener;
    }

    /**
     * Delete removes one character only when there is text; clear empties the field. Other events
     * go to the listener set through setCommandListener, or else to the screen's event handler.
     */
    public final void handleCommand(Event event, ItemBase source) {
        if(event == deleteCommand) {
            if(this.text != null && this.text.length() > 0) {
                this.backspaceIfAny();
                return;
            }
        } else {
            if(event == clearCommand) {
                this.setText(null);
                return;
            }

            if(this.commandListener != null) {
                this.commandListener.handleCommand(event, source);
                return;
            }

            Screen screen;
            if((screen = this.getScreen()) != null) {
                EventHandler handler;
                if((handler = screen.eventHandler) != null) {
                    handler.commandAction(event, screen);
                }
            }
        }
    }

    /**
     * The caret goes to the end of the text before the base refresh; commands are updated
     * afterwards.
     */
    protected final Attributes refresh(Attributes attrs, int flags) {
        this.updateModeIndicator();
        this.setCaretPosition(this.getText().length());
        Attributes result = super.refresh(attrs, flags);
        this.updateCommands(this.text);
        return result;
    }

    protected final void onShow() {
        this.updateCommands(this.text);
        super.onShow();
    }

    /**
     * Releases the screen's source, which the constructor set when attached, and commits any
     * pending character so leaving the field keeps it.
     */
    protected final void unfocus(Attributes attrs) {
        super.unfocus(attrs);
        if(this.screen != null) {
            this.screen.setSource(null);
        }

        if(this.noChar != this.pendingChar) {
            this.commitPendingChar();
        }

    }

    /**
     * Commits a pending character so it is not left half-chosen while the item is hidden.
     */
    protected final void onHide() {
        if(this.pendingChar != this.noChar) {
            this.commitPendingChar();
        }

        super.onHide();
    }

    static {
        // Shared by all text fields, with localized labels; the constructor may replace
        // deleteCommand when the label string differs.
        clearCommand = new Event(ResourceStrings.getString(89), 8, 8);
        deleteCommand = new Event(ResourceStrings.getString(90), 3, 1);
    }
}
