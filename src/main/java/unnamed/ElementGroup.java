/*
 * Lays widgets out in a row. The constructor makes the group each child's parent and sizes the
 * last child to the width the others leave. Drawing goes left to right, centring each child
 * vertically within the tallest child's height. The title joins the children's texts in order.
 */
package unnamed;

/**
 * Widgets side by side, e.g. an avatar and the text next to it. The last one gets the width the
 * others leave.
 */
public final class ElementGroup extends Widget {

    private final Widget[] children;
    private int width;

    public ElementGroup(Widget[] children, int width) {
        this.children = children;
        for (int i = children.length - 1; i >= 0; i--) {
            children[i].setParent(this);
        }
        setContentWidth(width);
    }

    protected void setContentWidth(int width) {
        this.width = width;
        int used = 0;
        int last = children.length - 1;
        for (int i = 0; i < last; i++) {
            used += children[i].getWidth();
        }
        // With no children there is nothing to size.
        if (last >= 0) {
            // For example, a width of 200 with earlier children 40 and 30 wide gives the last
            // child 130.
            children[last].setWidth(width - used);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        int height = 0;
        for (int i = children.length - 1; i >= 0; i--) {
            height = Math.max(height, children[i].getHeight());
        }
        return height;
    }

    protected void drawContent(GraphicsWrapper g, int x, int y, int bottom) {
        int height = getHeight();
        for (int i = 0; i < children.length; i++) {
            Widget child = children[i];
            // Vertical centring example: with a row 48 high, a 32-high child is drawn 8 pixels
            // down.
            child.paint(g, x, y + (height - child.getHeight()) / 2, bottom, 0, 0);
            x += child.getWidth();
        }
    }

    protected String getTitle() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < children.length; i++) {
            text.append(children[i].getText());
        }
        return text.toString();
    }
}
