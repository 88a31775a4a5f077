/*
 * Timer task that re-reads clock, battery and signal status, then requests a repaint.
 */
package unnamed;

import java.util.TimerTask;

final class StatusRefreshTask extends TimerTask {
    public final void run() {
        UiScreen.periodicRefresh();
    }
}
