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

    protected final void drawContent(GraphicsWrapper g, int x, int y, int w) {
        delegate.paint(g, x, y, w, 0, 0);
    }

    protected final void adjustOffset(int offset) {
        delegate.setPosition(offset);
    }

    public final int getLayer() {
        return delegate.getLayer();
    }

    public final Widget getRoot() {
        return delegate.getRoot();
    }

}
