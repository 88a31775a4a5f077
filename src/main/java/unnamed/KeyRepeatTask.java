/*
 * Timer task that checks its layer is still on top, then stores its key as the repeated key and
 * hands KeyRepeatRunnable to Display.callSerially, so the dispatch runs on the UI event thread.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Display;

final class KeyRepeatTask extends TimerTask {
    private Display display;
    private final UiScreen layer;
    private final int keyCode;

    KeyRepeatTask(UiScreen topLayer, int pressedCode) {
        this.layer = topLayer;
        this.keyCode = pressedCode;
        this.display = DisplayManager.getDisplay();
    }

    public final void run() {
        if (ScreenCanvas.getTopLayer() == this.layer) {
            ScreenCanvas.setRepeatedKey(this.keyCode);
            this.display.callSerially(ScreenCanvas.getKeyRepeatRunnable());
        }
    }
}
