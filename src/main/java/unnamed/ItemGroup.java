package unnamed;

import java.util.Vector;

/**
 * A titled section of a list: the list shows its title, and activating the title shows or hides the
 * widgets of the section below it.
 */
public final class ItemGroup extends Widget {

    private final Vector children = new Vector();
    private final TextBlock header;
    /**
     * This second block has the same title but a separate width and, unlike the header, has this
     * group as its parent.
     */
    private final TextBlock entry;
    private boolean expanded;

    public ItemGroup(String title, int width) {
        header = new TextBlock(title, width);
        entry = new TextBlock(title, width);
        entry.setParent(this);
    }

    /** A widget with the section's title for another list, e.g. a list of sections to go to. */
    public final Widget asWidget() {
        return entry;
    }

    public final void add(Widget child) {
        children.addElement(child);
        child.setParent(this);
    }

    public final void insert(Widget child, int index) {
        // The index must be within 0..size, or Vector throws ArrayIndexOutOfBoundsException.
        children.insertElementAt(child, index);
        child.setParent(this);
    }

    public final void remove(Widget child) {
        // Only the first occurrence is removed, and the child's parent is not reset.
        children.removeElement(child);
    }

    public final int indexOf(Widget child) {
        return children.indexOf(child);
    }

    /**
     * A copy is returned, so callers cannot change the group's own Vector.
     */
    public final Widget[] getChildren() {
        Widget[] array = new Widget[children.size()];
        children.copyInto(array);
        return array;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final void setExpanded(boolean expanded) {
        // Only the flag is stored here. Nothing in this class shows or hides the children.
        this.expanded = expanded;
    }

    protected final void setContentWidth(int width) {
        // Only the header is resized. The entry keeps the width it was constructed with.
        header.setWidth(width);
    }

    public final int getWidth() {
        return header.getWidth();
    }

    /**
     * The size is the header's alone, and the children are never counted.
     */
    public final int getHeight() {
        return header.getHeight();
    }

    protected final void drawContent(GraphicsWrapper g, int x, int y, int bottom) {
        header.paint(g, x, y, bottom, 0, 0);
    }

    protected final String getTitle() {
        return header.getText();
    }
}
