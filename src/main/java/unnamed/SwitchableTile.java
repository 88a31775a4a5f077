/*
 * Widget that forwards title, size, drawing, width, offset and selected cell to a replaceable
 * inner widget, so one slot can swap its content in place. Null is replaced by an EmptyItem, so
 * the delegate is never null, and listeners are notified only when the delegate actually changes.
 */
package unnamed;

public final class SwitchableTile extends Widget {

    private volatile Widget delegate;

    public SwitchableTile() {
        setDelegate(null);
    }

    public final void setDelegate(Widget source) {
        if (source == null)
            source = new EmptyItem();
        if (delegate != source) {
            delegate = source;
            notifyListeners();
        }
    }

    protected final String getTitle() {
        return delegate.getTitle();
    }

    public final int getWidth() {
        return delegate.getWidth();
    }

    public final int getHeight() {
        return delegate.getHeight();
    }

    protected final void drawContent(GraphicsWrapper g, int x, int y, int bottom) {
        delegate.paint(g, x, y, bottom, 0, 0);
    }

    protected final void setContentWidth(int width) {
        delegate.setWidth(width);
    }

    public final int getOffsetX() {
        return delegate.getOffsetX();
    }

    public final Widget getSelectedCell() {
        return delegate.getSelectedCell();
    }

}
