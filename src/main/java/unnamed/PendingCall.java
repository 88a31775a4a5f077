package unnamed;

/**
 * An entry of a {@link TaskThread} queue: the task and whether it was queued at the end
 * ("cached") or ahead of the cached ones.
 */
final class PendingCall {

    private final Task method;
    private final boolean cached;

    PendingCall(Task method, boolean cached) {
        this.method = method;
        this.cached = cached;
    }

    static Task getMethod(PendingCall call) {
        return call.method;
    }

    static boolean isCached(PendingCall call) {
        return call.cached;
    }
}
