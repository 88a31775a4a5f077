/*
 * Presents a list of text choices as form widgets in one of three modes: independent checks
 * (MULTIPLE), one exclusive pick (EXCLUSIVE), or a popup row that shows only the current pick.
 * Entries are ChoiceItem objects kept in order. getElements turns them into TextBlock widgets and
 * caches those in contents until a change marks the group dirty. Input on a row toggles it through
 * selectItem, while input on a popup row opens a Dialog of all entries and returns through
 * onItemActivated.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;

public final class ChoiceGroup extends Item implements ItemListener {

    private final int choiceType;
    private final Vector items;
    /**
     * Index of the most recently selected entry, or -1 before any selection; in MULTIPLE mode it
     * is the last toggled entry, not the set of checked ones.
     */
    private int selectedIndex;
    /**
     * True when the cached widgets in contents no longer match the entries; it starts true so the
     * first getElements call builds them.
     */
    private boolean dirty;

    public ChoiceGroup(final String label, final int choiceType) {
        super(label);
        if ((choiceType != Choice.EXCLUSIVE) && (choiceType != Choice.MULTIPLE) && (choiceType != Choice.POPUP)) { // only EXCLUSIVE, MULTIPLE and POPUP are supported
            throw new IllegalArgumentException("[FChoiceGroup] incorrect choice type");
        }

        this.choiceType = choiceType;
        this.items = new Vector();
        this.selectedIndex = -1;
        this.dirty = true;
    }

    public ChoiceGroup(final String label, final int choiceType, final String[] elements, final Tile[] images) {
        this(label, choiceType);
        if (elements == null) {
            throw new IllegalArgumentException("[FChoiceGroup] incorrect elements");
        }

        for (int i = 0; i < elements.length; i++) {
            // When images is given it must be at least as long as elements, since both arrays are
            // indexed in step.
            addItem(elements[i], images == null ? null : images[i]);
        }
    }

    /**
     * Base tile offset for the check marks: 0 for MULTIPLE and 2 otherwise, so the two kinds use
     * different tile pairs; popup rows add one more.
     */
    private int styleOffset() {
        return (choiceType == Choice.MULTIPLE) ? 0 : 2;
    }


    public final Widget[] getElements() {
        synchronized (LOCK) {
            int addIndex = -1;
            final int styleOffset = styleOffset();
            final int layout = getLayoutMode();
            final String label = getLabel();
            final boolean popup = (choiceType == Choice.POPUP);
            // One row for the label if any, plus either one popup row or one row per entry; a
            // labeled three-entry exclusive group needs four widgets.
            final int height = (popup ? 1 : size()) + ((label == null) ? 0 : 1);
            final Widget[] result = new Widget[height];

            if (dirty) {
                contents.removeAllElements();
                // Resizing the emptied vector leaves null slots that the steps below fill by
                // index.
                contents.setSize(result.length);

                if (label != null) {
                    contents.setElementAt(new TextBlock(getLabel(), layout), 0);
                    // addIndex is the last slot used by the label, or -1 without one, so entry
                    // rows begin at addIndex + 1.
                    addIndex = 0;
                }
                // For a popup this test always holds, since the array has exactly one slot past
                // the label; that row shows the selected entry, or entry 0 when nothing is
                // selected yet.
                if (popup && (result.length - 1 > addIndex)) {
                    final ChoiceItem item = getItem(Math.max(selectedIndex, 0));
                    final TextBlock block = new TextBlock(layout);
                    ChoiceItem.render(item, block, styleOffset + 1);
                    contents.setElementAt(block, addIndex + 1);
                } else {
                    // Fills slots from the end down; slot i holds entry (i - 1) - addIndex, so
                    // with a label slots 1..3 hold entries 0..2, and without one slot i holds
                    // entry i.
                    for (int i = result.length - 1; i > addIndex; i--) {
                        final ChoiceItem item = getItem((i - 1) - addIndex);
                        final TextBlock block = new TextBlock(layout);
                        ChoiceItem.render(item, block, styleOffset);
                        contents.setElementAt(block, i);
                    }
                }
            }
            contents.copyInto(result);
            dirty = false;
            return result;
        }
    }

    public final void append(final String label) {
        addItem(label, null);
    }

    private void addItem(final String label, final Tile image) {
        synchronized (LOCK) {
            if (label == null) {
                throw new NullPointerException("[FChoiceGroup] string part is null");
            }
            this.items.addElement(new ChoiceItem(label, image, false));
            notifyChanged(false);
        }
    }


    public final void appendItem(final String label, final boolean selected) {
        addItem(label, null);
        // appendItem(label, false) on a non-MULTIPLE group leaves the new entry unselected and
        // selectedIndex untouched.
        setItemSelected(size() - 1, selected);
    }

    public final void notifyChanged(final boolean destructive) {
        dirty = true;
        super.notifyChanged(destructive);
    }

    public final int size() {
        synchronized (LOCK) {
            return this.items.size();
        }
    }


    /**
     * Stores the opposite of the wanted state, and selectItem then flips it back while updating
     * selectedIndex and the previous pick. A false request is ignored outside MULTIPLE mode, so an
     * exclusive or popup pick cannot be cleared this way.
     */
    public final void setItemSelected(final int index, final boolean selected) {
        if ((this.choiceType != Choice.MULTIPLE) && !selected) {
            return;
        }
        final ChoiceItem item = getItem(index);
        ChoiceItem.setSelected(item, !selected);
        selectItem(item);
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }


    public final boolean isItemSelected(final int index) {
        // An index at or past the end reports unselected instead of failing.
        if (index >= this.items.size()) {
            return false;
        }
        return ChoiceItem.isSelected(getItem(index));
    }


    private ChoiceItem getItem(final int index) {
        synchronized (LOCK) {
            return (ChoiceItem) this.items.elementAt(index);
        }
    }


    /**
     * Flips the entry, then keeps the single-pick rule for non-MULTIPLE groups. While the widgets
     * are stale, only the old pick and selectedIndex change, because the next rebuild renders
     * everything. Otherwise the old pick is flipped, or the same entry is forced back on, the
     * entry's check tile is restyled in place, and the change is announced.
     */
    private void selectItem(final ChoiceItem item) {
        synchronized (LOCK) {
            int targetIndex = this.items.indexOf(item);
            ChoiceItem.setSelected(item, !ChoiceItem.isSelected(item));
            if (dirty) {
                if ((this.selectedIndex >= 0) && (this.selectedIndex != targetIndex) && (this.choiceType != Choice.MULTIPLE)) {
                    ChoiceItem.setSelected(getItem(this.selectedIndex), false);
                }
                this.selectedIndex = targetIndex;
                return;
            }
            final boolean popup = (this.choiceType == Choice.POPUP);

            if ((this.selectedIndex >= 0) && (this.choiceType != Choice.MULTIPLE)) {
                if (this.selectedIndex != targetIndex) {
                    ChoiceItem.setSelected(getItem(this.selectedIndex), !ChoiceItem.isSelected(getItem(this.selectedIndex)));
                } else {
                    // Clicking the current exclusive pick again must not clear it, so the flip
                    // above is undone.
                    ChoiceItem.setSelected(item, true);
                }
            }

            this.selectedIndex = targetIndex;
            if (popup) {
                ChoiceItem.applyStyleIndex(item, styleOffset() + 1);
            } else {
                ChoiceItem.applyStyleIndex(item, styleOffset());
            }
            notifyChanged(false);
        }
    }

    public final void handleInput(final Widget element, int x, final boolean touched, int originX, int originY) {
        // Skips the label slot to turn the widget's slot into an entry index; the label row or an
        // unknown widget gives a negative index and is ignored.
        int index = contents.indexOf(element);
        if (getLabel() != null) {
            index--;
        }
        if (index < 0) {
            return;
        }
        if (this.choiceType == Choice.POPUP) {
            final Dialog popupList = new Dialog(originX, originY);
            final int offset = styleOffset();
            final int maxWidth = Dialog.maxWidth();
            synchronized (LOCK) {
                final int count = size();
                for (int i = 0; i < count; i++) {
                    final ChoiceItem item = getItem(i);
                    final TextBlock block = new TextBlock(maxWidth);
                    // Each dialog row gets a copied check tile, so it shares no tile with the form
                    // rows.
                    ChoiceItem.renderCopy(item, block, offset, true);
                    popupList.addItem(block);
                }
                popupList.selectIndex(this.selectedIndex);
            }
            popupList.setListener(this);
            DisplayManager.show(popupList);
        } else {
            selectItem(getItem(index));
        }
    }

    public final void clear() {
        synchronized (LOCK) {
            this.selectedIndex = -1;
            this.items.removeAllElements();
            notifyChanged(true);
        }
    }

    public final String getItemText(final int index) {
        return ChoiceItem.getText(getItem(index));
    }

    public final void onItemActivated(ItemListView component, Widget element, int index, int x, int y, int originX, int originY, boolean touched) {
        // Applies the dialog's pick, which for a popup also deselects the previous one, then
        // closes the dialog.
        setItemSelected(index, true);
        DisplayManager.dismiss(component);
    }

    public final void onItemLongPressed(ItemListView component, Widget element, int index, int x, int y, int originX, int originY) {
    }

    /**
     * Static, so one lock is shared by every ChoiceGroup instance.
     */
    private static final Object LOCK = new Object();
}
