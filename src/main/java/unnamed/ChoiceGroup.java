/*
 * Focusable list of ChoiceItem entries whose behaviour depends on choiceType. Types 1 and 4 keep a
 * single selection in selectedIndex, 2 is multiple choice with a checked state per item, and 3 is
 * a dropdown accepted only with the dropdown flag. insertChoiceItem adds items, keeps at most one
 * checked item for type 1, and in multiple mode makes this group each item's command listener.
 * Key, pointer and command handling all end in setSelectedIndex or setItemChecked; in dropdown
 * mode a selection also invokes the select command on the owning screen. The two static toggle
 * commands are shared by all instances and rebuilt in applyStyle when their resource labels
 * change.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class ChoiceGroup extends FocusManager implements CommandListener2 {
    /**
     * Shared by every instance: in multiple mode each item's default command is the toggle for the
     * opposite of its current state.
     */
    private static Event uncheckedIconCommand;
    private static Event checkedIconCommand;
    /**
     * Receives commands the group itself does not consume; set only through setListener.
     */
    private CommandListener2 listener;
    private boolean multipleChoice;
    /**
     * Set by handlePointerReleased and consumed once by handlePointerHeld.
     */
    private boolean selectionPending;
    /**
     * Custom select command; when null, dropdown selections fall back to
     * ChoiceScreen.DEFAULT_COMMAND.
     */
    Event selectCommand;
    private int choiceType;
    private boolean dropdown;
    /**
     * Selected item's index in single mode, -1 when none; deleteChoice keeps it in step with
     * removals.
     */
    private int selectedIndex = -1;

    public ChoiceGroup(String text, int choiceType) {
        // The empty array gives a group with no items.
        this(text, choiceType, new String[0], null, null, false);
    }

    private ChoiceGroup(String text, int choiceType, String[] choices, Image[] images, Attributes style, boolean dropdown) {
        this(text, choiceType, createChoiceItems(choices, null, choiceType, null), null, false);
    }

    public ChoiceGroup(String text, int choiceType, ChoiceItem[] choices, Attributes style, boolean dropdown) {
        super(text, false, style, -1);
        // Type 2 turns on multiple choice, type 3 with dropdown true marks a refresh pending, and
        // any type other than 1, 2, 3 (with dropdown) or 4 throws IllegalArgumentException.
        if (choiceType != 1 && choiceType != 4) {
            if (choiceType == 2) {
                this.multipleChoice = true;
            } else {
                if (choiceType != 3 || !dropdown) {
                    throw new IllegalArgumentException();
                }
                this.dropdown = true;
                this.pendingRefresh = true;
            }
        }

        this.choiceType = choiceType;
        if (choices != null) {
            for (int i = 0; i < choices.length; ++i) {
                ChoiceItem choiceItem = choices[i];
                this.insertChoiceItem(choiceItem, null);
            }
        }

    }

    protected static ChoiceItem[] createChoiceItems(String[] labels, Image[] images, int type, Attributes style) {
        // Images, when given, must match labels one for one; an empty labels array gives an empty
        // result.
        if (images != null && images.length != labels.length) {
            throw new IllegalArgumentException();
        } else {
            ChoiceItem[] choiceItems = new ChoiceItem[labels.length];

            for (int i = 0; i < labels.length; ++i) {
                Image icon = null;
                if (images != null) {
                    icon = images[i];
                }

                choiceItems[i] = new ChoiceItem(labels[i], icon, type, style);
            }

            return choiceItems;
        }
    }

    public final int appendChoice(String label, Image icon, Attributes style) {
        return this.insertChoiceItem(new ChoiceItem(label, icon, this.choiceType, style), style);
    }

    public final int appendChoiceItem(ChoiceItem choiceItem) {
        return this.insertChoiceItem(choiceItem, null);
    }

    /**
     * Returns the new item's index, the item count minus one. For type 1 a checked item takes over
     * the selection: adding checked items at 0 and then 2 unchecks item 0 and leaves selectedIndex
     * at 2.
     */
    private int insertChoiceItem(ChoiceItem ci, Attributes style) {
        this.add(ci);
        if (style != null) {
            ci.applyStyle(style);
        }

        int lastIndex = this.items.count - 1;
        if (this.choiceType == 1 && ci.checked) {
            if (this.selectedIndex != -1) {
                ((ChoiceItem)this.items.get(this.selectedIndex)).setSelected(false);
            }

            this.selectedIndex = lastIndex;
        }

        if (this.multipleChoice) {
            // Installs the toggle command matching the item's initial state.
            this.setItemChecked(ci, ci.checked);
            ci.itemCommandListener = this;
        }

        return lastIndex;
    }

    /**
     * Keeps selectedIndex on the same item: with 3 selected, deleting index 1 moves it to 2;
     * deleting the selected item clears it to -1.
     */
    public final void deleteChoice(int index) {
        this.remove(index);
        if (this.selectedIndex == index) {
            this.selectedIndex = -1;
        } else if (index < this.selectedIndex) {
            --this.selectedIndex;
		}

    }

    public final int getSelectedIndex() {
        if (!this.multipleChoice && this.items.count != 0) {
            // Returns -1 in multiple mode or when empty; in dropdown mode the focused item counts
            // as selected while anything has focus.
            return this.dropdown && this.focusIndex != -1 ? this.focusIndex : this.selectedIndex;
        } else {
            return -1;
        }
    }

    /**
     * Multiple mode sets the given item's check state. Single mode ignores selected=false;
     * otherwise it unchecks the previous item and checks the new one, and -1 only clears. With
     * autoSelect the selection is applied now if attached, or stored in
     * pendingRefresh/pendingIndex for later.
     */
    public final void setSelectedIndex(int selectedIndex, boolean selected) {
        ChoiceItem item;
        if (this.multipleChoice) {
            item = (ChoiceItem)this.items.get(selectedIndex);
            this.setItemChecked(item, selected);
        } else {
            if (!selected) {
                return;
            }

            if (this.selectedIndex != -1) {
                item = (ChoiceItem)this.items.get(this.selectedIndex);
                item.setSelected(false);
            }

            if (selectedIndex != -1) {
                this.selectedIndex = selectedIndex;
                item = (ChoiceItem)this.items.get(selectedIndex);
                item.setSelected(true);
                if (this.autoSelect) {
                    if (this.attached) {
                        this.applySelection(selectedIndex, item, 0, true);
                    } else {
                        this.pendingRefresh = true;
                        this.pendingIndex = selectedIndex;
                    }
                }
            }
        }

        // Layout and repaint are requested only while attached.
        if (this.attached) {
            this.requestLayout();
            this.repaint();
        }

    }

    protected final String getKind() {
        return "choicegroup";
    }

    protected final boolean keyPressed(int keyCode, int keyAction) {
        if (this.items.count == 0) {
            return super.keyPressed(keyCode, keyAction);
        } else {
            boolean isActivation = Screen.isSelectKey(keyCode, keyAction);
            // The base class sees the key first; the select key and the digit shortcuts apply only
            // when it did not consume it.
            boolean handled = super.keyPressed(keyCode, keyAction);
            if (!handled) {
                ChoiceItem item = (ChoiceItem)this.focusedItem;
                if (isActivation && item != null) {
                    item.select();
                    return true;
                }

                // Keys 1-9 select the matching choice
                if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
                	// KEY_NUM1 maps to index 0, so key 3 gives index 2; indexes past the last item
                	// and items with selectable 0 are ignored.
                	int selIndex = keyCode - Canvas.KEY_NUM1;
                    if (selIndex < items.count) {
                    	if (((ChoiceItem)items.get(selIndex)).selectable != 0) {
                    		setSelectedIndex(selIndex, true);
	                    	if (dropdown) {
	                    		Screen ls = getScreen();
		                        if (ls != null) {
	    	                        Event selCommand = selectCommand;
	        	                    if (selCommand == null) {
	            	                    selCommand = ChoiceScreen.DEFAULT_COMMAND;
	                	            }
	                                ls.callCommand(selCommand);
		                        }
	                        }
	                        repaint();
	                        return true;
                    	}
                    }
                }
                
            }

            return handled;
        }
    }

    /**
     * The item's state is set first, then in multiple mode the default command becomes the
     * opposite toggle: a checked item gets uncheckedIconCommand, an unchecked one
     * checkedIconCommand.
     */
    private void setItemChecked(ChoiceItem item, boolean checked) {
        item.setSelected(checked);
        if (this.multipleChoice) {
            if (checked) {
                item.removeCommand(checkedIconCommand);
                item.setDefaultCommand(uncheckedIconCommand);
                return;
            }
            item.removeCommand(uncheckedIconCommand);
            item.setDefaultCommand(checkedIconCommand);
        }

    }
    
    /**
     * The pair is first tested as a key code and game action; handlePointerHeld calls this with
     * (0, FIRE) to mean activation. Multiple mode toggles the focused item, single mode selects it
     * if it is not already selected, and the result reports whether anything changed.
     */
    protected final boolean handlePointerPressed(int x, int y) {
        boolean activation = Screen.isSelectKey(x, y);
        if (activation) {
            ChoiceItem item = (ChoiceItem)this.focusedItem;
            boolean changed = false;
            if (item != null) {
                if (this.multipleChoice) {
                    this.setItemChecked(item, !item.checked);
                    changed = true;
                } else if (this.selectedIndex != this.focusIndex) {
                    this.setSelectedIndex(this.focusIndex, true);
                    changed = true;
                }

                if (item.selectable != 0) {
                    item.repaint();
                    // In dropdown mode, activating a selectable item also runs the select command
                    // on the owning screen.
                    if (this.dropdown) {
                        Screen screen = this.getScreen();
                        if (screen != null) {
                            Event cmd = this.selectCommand;
                            if (cmd == null) {
                                cmd = ChoiceScreen.DEFAULT_COMMAND;
                            }

                            screen.callCommand(cmd);
                        }
                    }
                }
            }

            return changed;
        } else {
            return super.handlePointerPressed(x, y);
        }
    }

    protected final boolean handlePointerReleased(int x, int y) {
        boolean changed = false;
        int oldFocus = this.focusIndex;
        changed = super.handlePointerReleased(x, y);
        int localY = y - this.originY;
        int localX = x - this.originX;
        // Selection runs only if the release was handled or lands on the focused item, and focus
        // either stayed put or the active item is still attached; a synthetic FIRE then goes
        // through keyPressed.
        boolean execute = (changed || this.hitTest(localX, localY, this.focusedItem)) && (oldFocus == this.focusIndex || this.activeItem == null || this.activeItem.attached);
        if (execute) {
            this.selectionPending = true;
            changed |= this.keyPressed(0, Canvas.FIRE);
        }

        return changed;
    }

    protected final boolean handlePointerHeld(int x, int y) {
        // A drag of more than 20 pixels between scrollY and lastTouchY is treated as scrolling and
        // skips selection.
        if (this.isDragging && Math.abs(this.scrollY - this.lastTouchY) > 20) {
            return super.handlePointerHeld(x, y);
        } else {
            // One-shot flag, cleared before use; the boundary is tried first, then the active item
            // with y shifted by scrollY, then a hit test on the focused item.
            if (this.selectionPending) {
                this.selectionPending = false;
                boolean handled = false;
                if (!(handled = this.handleBoundary(y))) {
                    if (this.activeItem != null) {
                        handled = this.activeItem.handlePointerPressed(x, y - this.scrollY);
                    }

                    if (!handled && this.hitTest(x - this.originX, y - this.originY, this.focusedItem)) {
                        handled = this.handlePointerPressed(0, Canvas.FIRE);
                    }
                }

                if (handled) {
                    return true;
                }
            }

            return super.handlePointerHeld(x, y);
        }
    }

    public final void setSelectCommand(Event cmd) {
        // Type 2 drops the check toggle; other types drop the default and any earlier select
        // command, so only one select command stays on the group.
        if (this.choiceType == 2) {
            this.removeCommand(checkedIconCommand);
        } else {
            this.removeCommand(ChoiceScreen.DEFAULT_COMMAND);
            if (this.selectCommand != null) {
				this.removeCommand(this.selectCommand);
			}
        }

        this.addCommand(cmd);
        this.selectCommand = cmd;
        // The select command also becomes the group's default command.
        this.defaultCommand = cmd;
    }

  public final void applyStyle(Attributes style, boolean inheritance) {
        super.applyStyle(style, inheritance);
        if (this.choiceType == 2) {
            String checkedLabel = ResourceStrings.getString(94);
            // A new Event is built whenever getString returns a String object that is not the same
            // object as the current label.
            if (checkedLabel != checkedIconCommand.getLabel()) {
                checkedIconCommand = new Event(checkedLabel, 8, 9);
            }

            String uncheckedString = ResourceStrings.getString(100);
            if (uncheckedString != uncheckedIconCommand.getLabel()) {
                uncheckedIconCommand = new Event(uncheckedString, 8, 10);
            }
        } else if (this.choiceType == 1 && this.activeItem == null) {
            String selectLabel = ResourceStrings.getString(97);
            if (selectLabel != ChoiceScreen.DEFAULT_COMMAND.getLabel()) {
                ChoiceScreen.DEFAULT_COMMAND = new Event(selectLabel, 8, 3);
            }

            this.setSelectCommand(ChoiceScreen.DEFAULT_COMMAND);
        }

        this.applyAttributes(style);
    }

    public final void handleCommand(Event command, ItemBase formItem) {
        // Only commands from the group itself or one of its items are handled; all others are
        // ignored.
        if (formItem == this || this.items.contains(formItem)) {
            this.handleCommand(command);
        }

    }

    protected final boolean handleCommand(Event command) {
        // The default, checked-toggle and select commands select the focused item. The unchecked
        // toggle unchecks it. Other commands go to a listener that is neither null nor this group,
        // and whatever remains falls through to the base class.
        if (command != ChoiceScreen.DEFAULT_COMMAND && command != checkedIconCommand && command != this.selectCommand) {
            if (command == uncheckedIconCommand) {
                if (this.focusIndex != -1) {
                    this.setSelectedIndex(this.focusIndex, false);
                    return true;
                }
            } else if (this.listener != null && this.listener != this) {
                this.listener.handleCommand(command, this);
                return true;
            }
        } else if (this.focusIndex != -1) {
            this.setSelectedIndex(this.focusIndex, true);
            // Reports the command as consumed only outside dropdown mode.
            return !this.dropdown;
        }

        return super.handleCommand(command);
    }

    public final void setListener(CommandListener2 listener) {
        this.listener = listener;
    }

    static {
        // Built before any instance exists because setItemChecked and applyStyle read them.
        checkedIconCommand = new Event(ResourceStrings.getString(94), 8, 9);
        uncheckedIconCommand = new Event(ResourceStrings.getString(100), 8, 9);
    }

}
