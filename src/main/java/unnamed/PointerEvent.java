package unnamed;

/**
 * One touch of the screen: where and when it happened, and the touch before it in the same
 * gesture (the press for the first drag step, the previous step after that).
 */
public final class PointerEvent {

    public final int x;
    public final int y;
    public final long time;
    public final PointerEvent previous;

    /** A touch at (x, y) now, following <code>previous</code> (null for a press). */
    public PointerEvent(int x, int y, PointerEvent previous) {
        this.x = x;
        this.y = y;
        this.previous = previous;
        this.time = System.currentTimeMillis();
    }

    /** The same touch as <code>source</code>, seen <code>delay</code> milliseconds later. */
    public PointerEvent(PointerEvent source, long delay) {
        this.x = source.x;
        this.y = source.y;
        this.previous = source.previous;
        this.time = source.time + delay;
    }
}
