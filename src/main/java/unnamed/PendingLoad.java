/*
 * Collects each RemoteImage waiting on one running download, so that ImageLoader can hand the
 * single result to all of them.
 */
package unnamed;

import java.util.Vector;

final class PendingLoad {

    private final Vector waiters = new Vector();

    public PendingLoad(RemoteImage waiter) {
        waiters.addElement(waiter);
    }

    static Vector getWaiters(PendingLoad pl) {
        return pl.waiters;
    }

    /**
     * Delivers to the newest waiter first and pauses 100 ms between waiters.
     */
    static void deliver(PendingLoad pl, Picture image) {
        for (int i = pl.waiters.size() - 1; i >= 0; i--) {
            ((RemoteImage) pl.waiters.elementAt(i)).setPicture(image);
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ignored) {
            }
        }
    }

}
