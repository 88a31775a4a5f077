/*
 * Timer task that ends the MIDlet when the timer fires it.
 */
package renbebex;

import java.util.TimerTask;

final class DestroyTask extends TimerTask {
    private final Renbebex midlet;

    DestroyTask(final Renbebex midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        midlet.notifyDestroyed();
    }
}
