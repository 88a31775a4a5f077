/*
 * Asks the shared canvas to repaint; one instance is reused for every queued repaint.
 */
package unnamed;

final class RepaintTask implements Task {
    RepaintTask() {
    }

    public final void run() {
        ScreenCanvas.getInstance().repaint();
    }
}
