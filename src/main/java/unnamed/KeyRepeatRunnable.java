package unnamed;

final class KeyRepeatRunnable implements Runnable {
    KeyRepeatRunnable() {
    }

    public final void run() {
        if (ScreenCanvas.getKeyRepeatTask() != null) {
            ScreenCanvas.currentTopLayer().dispatchKey(ScreenCanvas.getRepeatedKey(), 1);
        }
    }
}
