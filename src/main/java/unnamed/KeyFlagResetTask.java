/*
 * Clears a screen's key-consumed flag from the event queue, so the clear runs in order after
 * earlier queued key events.
 */
package unnamed;

final class KeyFlagResetTask implements Task {
    private final UiScreen screen;

    KeyFlagResetTask( UiScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        UiScreen.clearKeyConsumed(this.screen, false);
    }
}
