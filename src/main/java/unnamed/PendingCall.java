package unnamed;

/**
 * An entry of a {@link TaskThread} queue: the task and whether it was queued at the end
 * ("cached") or ahead of the cached ones.
 */
final class PendingCall {

    private final Task task;
    /**
     * TaskThread reads this to tell entries at the end from those placed ahead of them.
     */
    private final boolean cached;

    PendingCall(Task task, boolean cached) {
        this.task = task;
        this.cached = cached;
    }

    static Task getTask(PendingCall call) {
        return call.task;
    }

    static boolean isCached(PendingCall call) {
        return call.cached;
    }
}
