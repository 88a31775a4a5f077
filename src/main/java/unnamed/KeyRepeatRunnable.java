/*
 * Runs on the UI thread through callSerially and dispatches the stored repeated key as code 1, but
 * only while a repeat task is still set.
 */
package unnamed;

final class KeyRepeatRunnable implements Runnable {
    KeyRepeatRunnable() {
    }

    public final void run() {
        if (ScreenCanvas.getKeyRepeatTask() != null) {
            ScreenCanvas.getTopLayer().dispatchKey(ScreenCanvas.getRepeatedKey(), 1);
        }
    }
}
