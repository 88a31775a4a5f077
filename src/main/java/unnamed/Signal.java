package unnamed;

/**
 * Lets a thread sleep until it is notified or a timeout passes. A notification given while
 * nobody waits is kept for the next wait, so it is not lost.
 */
final class Signal {

    private boolean signalled;

    synchronized void notifyWaiters() {
        signalled = true;
        notifyAll();
    }

    synchronized void waitFor(long millis) {
        if (!signalled) {
            try {
                wait(millis);
            } catch (InterruptedException e) {
                // woken early; the caller checks its state anyway
            }
        }
        signalled = false;
    }
}
