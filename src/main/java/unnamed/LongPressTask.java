/*
 * Fires once, 500 ms after a press, if its layer is still on top, and dispatches the press as
 * event code 2.
 */
package unnamed;

import java.util.TimerTask;

final class LongPressTask extends TimerTask {
    private PointerEvent event;
    private final UiScreen layer;

    LongPressTask(UiScreen topLayer) {
        this.layer = topLayer;
        this.event = new PointerEvent(ScreenCanvas.getPressEvent(), 500L);
    }

    public final void run() {
        if (this.layer == ScreenCanvas.getTopLayer()) {
            // Clearing the press event makes later drags and the release ignore this gesture.
            ScreenCanvas.clearPressEvent(null);
            this.layer.dispatchPointerEvent(this.event, 2);
        }
    }
}
