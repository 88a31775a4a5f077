/*
 * Queued through ScreenCanvas.removeLayerLater, it changes no layer list itself. It searches the
 * current painted snapshot for its layer and requests a repaint only when the layer is found
 * there.
 */
package unnamed;

final class RemoveLayerTask implements Task {
    private final UiScreen layer;

    RemoveLayerTask(UiScreen toRemove) {
        this.layer = toRemove;
    }

    public final void run() {
        boolean visible = false;
        if (ScreenCanvas.getLayerSnapshot() != null) {
            // The snapshot is swapped under paintLock, so the search holds that lock to read one
            // consistent array.
            synchronized (ScreenCanvas.getPaintLock()) {
                int i = ScreenCanvas.getLayerSnapshot().length - 1;
                while (true) {
                    if (i >= 0) {
                        if (this.layer == ScreenCanvas.getLayerSnapshot()[i]) {
                            visible = true;
                            break;
                        }
                        i--;
                    } else {
                        break;
                    }
                }
            }
            if (visible) {
                ScreenCanvas.requestRepaint();
            }
        }
    }
}
