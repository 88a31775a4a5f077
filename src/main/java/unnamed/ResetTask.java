/*
 * Timer task that dismisses the given idle screen's unlock dialog when it runs.
 */
package unnamed;

import java.util.TimerTask;

final class ResetTask extends TimerTask {
	private final IdleScreen screen;
	
	ResetTask(final IdleScreen screen) {
		this.screen = screen;
	}
	
	public final void run() {
		DisplayManager.dismiss(IdleScreen.getMenu(this.screen));
	}
}
