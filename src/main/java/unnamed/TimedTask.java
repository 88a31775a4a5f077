package unnamed;

/**
 * Task for the {@link TickThread} that is executed every n ms.
 */
public abstract class TimedTask {
    private final int intervalMs;

    protected long elapsedMs;
    private long lastTickMs;

    /**
     * Creates a new {@link TimedTask} instance.
     *
     * @param intervalMs the interval with which this task should be executed.
     */
    public TimedTask(int intervalMs) {
        this.intervalMs = intervalMs;
        // The first poll counts from construction.
        this.lastTickMs = System.currentTimeMillis();
    }

    /**
     * Runs the task if <code>elapsedMs >= intervalMs</code>.
     *
     * @return if repaint is needed
     */
    public final boolean poll() {
        long now = System.currentTimeMillis();
        elapsedMs += now - lastTickMs;
        lastTickMs = now;
        if (elapsedMs < intervalMs) {
            return false;
        }

        boolean result = onInterval();
        // Checked again because onInterval may change the protected elapsedMs.
        if (elapsedMs >= intervalMs) {
            // onInterval runs at most once per poll, and the remainder carries over. For example,
            // interval 250 with 620 ms elapsed runs once and keeps 120. intervalMs must be greater
            // than zero because of this division.
            elapsedMs -= elapsedMs / intervalMs * intervalMs;
        }

        return result;
    }

    /**
     * Is this task already finished with its work.
     *
     * @return true when this task should stop being polled.
     */
    public boolean isFinished() {
        return false;
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void restart() {
        // Nothing to do here.
    }

    /**
     * Called each time the interval has elapsed.
     *
     * @return if the task needs a repaint.
     */
    protected abstract boolean onInterval();
}
