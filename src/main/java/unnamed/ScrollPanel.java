/*
 * Viewer screen for one RemoteImage that pans it with the arrow keys or by dragging. It registers
 * as the image's listener, so each change re-reads the image size and re-clamps the offset through
 * invalidate. OK unregisters the viewer and closes the screen, and Apply opens a file browser to
 * save the current picture.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class ScrollPanel extends UiScreen implements ItemCallback, ResultHandler {

    private final RemoteImage source;
    private int offsetX;
    private int offsetY;
    private int targetWidth;
    private int targetHeight;

    public ScrollPanel(RemoteImage source) {
        source.addListener(this);
        this.source = source;
        targetWidth = source.getWidth();
        targetHeight = source.getHeight();
        offsetY = offsetX = 0;
        setCommand(ResultCode.OK, 3);
        setCommand(ResultCode.APPLY, 1);
        invalidate();
        setSelectionListener(this);
    }

    @Override
    public final void paint(GraphicsWrapper g) {
        paint(g, 0, getBodyTop(), getBodyBottom(), 0, 0);
    }

    @Override
    public final void invalidate() {
        targetWidth = source.getWidth();
        targetHeight = source.getHeight();
        scrollTo(offsetX, offsetY);
    }

    /**
     * Keys move the offset by 20 against the arrow: Up adds 20 to offsetY, which moves the image
     * down and shows more of its top.
     */
    public final void onKey(int keyCode, int action, int eventType) {
        if (action == Canvas.UP)
            scrollTo(offsetX, offsetY + 20);
        else if (action == Canvas.DOWN)
            scrollTo(offsetX, offsetY - 20);
        else if (action == Canvas.LEFT)
            scrollTo(offsetX + 20, offsetY);
        else if (action == Canvas.RIGHT)
            scrollTo(offsetX - 20, offsetY);
        requestRepaint();
    }

    @Override
    public final void onDrag(PointerEvent event) {
        // The image follows the pointer's travel since the previous event, and scrollTo then
        // clamps it.
        scrollTo(offsetX + event.x - event.previous.x, offsetY + event.y - event.previous.y);
        requestRepaint();
    }

    @Override
    protected final void drawContent(GraphicsWrapper g, int x, int y, int w) {
        source.paint(g, x + offsetX, y + offsetY, w, 0, 0);
    }

    @Override
    public final void accept(Widget widget) {
        invalidate();
    }

    @Override
    public final void onResult(UiScreen dialog, ResultCode result) {
        if (result == ResultCode.OK) {
            source.removeListener(this);
            DisplayManager.dismiss(this);
        } else if (result == ResultCode.APPLY) {
            Picture current = source.getPicture();
            // Without a loaded picture nothing can be saved, so only a message is logged.
            if (current == null) {
                Shell.log(PlatformInfo.getString(30));
                return;
            }
            new FileBrowser(0, new SaveCallback(this, current)).show();
        }
    }

    /**
     * Offsets never go above 0. When the image is larger than the view, the offset stays between
     * view size minus image size and 0; when it fits, it is centred. Example: view 240 and image
     * 400 give maxX -160, so a request of -200 becomes -160; an image of 200 gives maxX 40 and an
     * offset of 20.
     */
    private void scrollTo(int x, int y) {
        int maxX = getClientWidth() - targetWidth;
        int maxY = getContentHeight() - targetHeight;
        offsetX = maxX < 0 ? Math.min(0, Math.max(maxX, x)) : maxX / 2;
        offsetY = maxY < 0 ? Math.min(0, Math.max(maxY, y)) : maxY / 2;
    }

    protected final String getTitle() {
        return source.getLocation();
    }

    static RemoteImage getSource(ScrollPanel target) {
        return target.source;
    }
}
