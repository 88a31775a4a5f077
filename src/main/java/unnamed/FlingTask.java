/*
 * Replays a released drag as pointer moves, event code 1, sent to the layer that was on top when
 * the fling began. Each run shrinks the velocity to 8/10 and then moves by it, so 60 gives moves
 * of 48, 38, 30 and so on. When both components are zero, the fling is cancelled.
 */
package unnamed;

import java.util.TimerTask;

final class FlingTask extends TimerTask {
    private int dx;
    private int dy;
    private PointerEvent event;
    private final int steps;
    private final UiScreen layer;

    FlingTask(int steps, UiScreen topLayer) {
        this.steps = steps;
        this.layer = topLayer;
        // Velocity per tick, from the last drag step: a 15 px step with steps 5 gives 15*20/5 = 60
        // px.
        this.dx = ((ScreenCanvas.getDragEvent().x - ScreenCanvas.getDragEvent().previous.x) * 20) / this.steps;
        this.dy = ((ScreenCanvas.getDragEvent().y - ScreenCanvas.getDragEvent().previous.y) * 20) / this.steps;
        this.event = new PointerEvent(ScreenCanvas.getDragEvent(), 0L);
    }

    public final void run() {
        if (this.layer == ScreenCanvas.getTopLayer()) {
            if (this.dx == 0 && this.dy == 0) {
                ScreenCanvas.stopFling();
            }
            this.dx = (this.dx * 8) / 10;
            this.dy = (this.dy * 8) / 10;
            this.event = new PointerEvent(this.event.x + this.dx, this.event.y + this.dy, this.event);
            ScreenCanvas.getTopLayer().dispatchPointerEvent(this.event, 1);
        }
    }
}
