/*
 * Rebuilds the array that paint draws from. Layers are copied from the top down to and including
 * the first opaque one, so [dialog, opaque list, home] gives [dialog, list].
 */
package unnamed;

import java.util.Vector;

final class SnapshotUpdateTask implements Task {
    SnapshotUpdateTask() {
    }

    public final void run() {
        Vector snapshot = new Vector();
        synchronized (ScreenCanvas.getLayerLock()) {
            for (int i = 0, size = ScreenCanvas.getLayers().size(); i < size; i++) {
                UiScreen currentLayer = (UiScreen) ScreenCanvas.getLayers().elementAt(i);
                snapshot.addElement(currentLayer);
                if (currentLayer.isOpaque()) {
                    break;
                }
            }
        }
        synchronized (ScreenCanvas.getPaintLock()) {
            // Allocation and copy happen under one paintLock hold, so paint never sees the new
            // array half filled.
            ScreenCanvas.setLayerSnapshot(new UiScreen[snapshot.size()]);
            snapshot.copyInto(ScreenCanvas.getLayerSnapshot());
        }
    }
}
