package unnamed;

final class RemoveLayerTask implements Task {
    private final UiScreen layer;

    RemoveLayerTask(UiScreen toRemove) {
        this.layer = toRemove;
    }

    public final void run() {
        boolean pushed = false;
        if (ScreenCanvas.getLayerSnapshot() != null) {
            synchronized (ScreenCanvas.getPaintLock()) {
                int i = ScreenCanvas.getLayerSnapshot().length - 1;
                while (true) {
                    if (i >= 0) {
                        if (this.layer == ScreenCanvas.getLayerSnapshot()[i]) {
                            pushed = true;
                            break;
                        }
                        i--;
                    } else {
                        break;
                    }
                }
            }
            if (pushed) {
                ScreenCanvas.requestRepaint();
            }
        }
    }
}
