/*
 * Timer task that keeps its own start delay and repeat period, so it can be put on any Timer with
 * one call that ignores scheduling errors.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public abstract class DelayedTask extends TimerTask {

    private final long delay;
    private final long period;

    public DelayedTask(long delay, long period) {
        this.delay = delay;
        this.period = period;
    }

    public final void schedule(Timer timer) {
        try {
            timer.schedule(this, delay, period);
        } catch (Exception ignored) {
        }
    }

}
