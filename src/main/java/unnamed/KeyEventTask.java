/*
 * Carries one key event from the UI event queue to UiScreen's key handler, and drops it if the
 * screen is no longer active when the task runs.
 */
package unnamed;

final class KeyEventTask implements Task {
    private final int keyCode;
    private final int state;
    private final UiScreen screen;

    KeyEventTask(UiScreen screen, int keyCode, int state) {
        this.screen = screen;
        this.keyCode = keyCode;
        this.state = state;
    }

    public final void run() {
        if (this.screen.isActive()) {
            UiScreen.handleKey(this.screen, this.keyCode, this.state);
        }

    }
}
