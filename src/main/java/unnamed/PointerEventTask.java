/*
 * Carries one pointer event and its action code from the UI event queue to UiScreen's pointer
 * handler, and drops it if the screen has become inactive.
 */
package unnamed;

final class PointerEventTask implements Task {
    private final PointerEvent event;
    private final int action;
    private final UiScreen screen;

    PointerEventTask(UiScreen screen, PointerEvent event, int action) {
        this.screen = screen;
        this.event = event;
        this.action = action;
    }

    public final void run() {
        if (this.screen.isActive()) {
            UiScreen.handlePointer(this.screen, this.event, this.action);
        }

    }
}
