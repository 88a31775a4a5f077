/*
 * A modal, see-through screen that draws nothing and turns any key, tap, drag or long press into
 * an unlock prompt. The prompt is a dialog whose header starts at level 2, and each activation in
 * it lowers the level by one. At zero the dialog and the screen are both dismissed and indicator 4
 * is switched off. Each prompt also schedules a ResetTask on the shared timer that dismisses the
 * dialog after five seconds unless a new prompt replaces it.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public final class IdleScreen extends UiScreen implements ItemListener {
	private final Dialog menu;
	private final Label header;
	private final Timer timer;
	/**
	 * Pending auto-dismiss for the current prompt, replaced each time the prompt is shown so that
	 * only the latest one can fire.
	 */
	private TimerTask resetTask;
	
	public IdleScreen() {
		this.setTitle(PlatformInfo.getString(27));
		this.header = new Label(Tile.serverIcon.getTile(0), PlatformInfo.getString(28), 2);
		this.menu = new Dialog(this.header, 27);
		this.menu.setListener(this);
		this.timer = new Timer();
	}
	
	public final void paint(final GraphicsWrapper g) {
	}
	
	public final void onKey(final int keyCode, final int action, final int eventType) {
		this.showUnlockPrompt();
	}
	
	public final void onTap(final PointerEvent event) {
		this.showUnlockPrompt();
	}
	
	public final void onDrag(final PointerEvent event) {
		this.showUnlockPrompt();
	}
	
	public final void onLongPress(final PointerEvent event) {
		this.showUnlockPrompt();
	}
	
	protected final void drawContent(final GraphicsWrapper g, final int x, final int y, final int bottom) {
	}
	
	protected final void paintBackground(final GraphicsWrapper g) {
	}
	
	protected final boolean isModal() {
		return true;
	}
	
	protected final boolean isOpaque() {
		return false;
	}
	
	public final void onItemActivated(final ItemListView list, final Widget item, final int index, final int x, final int y, final int xOrigin, final int yOrigin, final boolean touched) {
		final int remaining;
		// The prompt opens at level 2, so the first activation leaves level 1 and changes the
		// header text, and the second reaches 0 and unlocks.
		if ((remaining = this.header.getLevel() - 1) == 0) {
			DisplayManager.dismiss(this.menu);
			DisplayManager.dismiss(this);
			PlatformInfo.getInstance();
			UiScreen.showIndicator(4, false);
		}
		else {
			this.header.setLevel(remaining);
		}
		// Runs on both branches, so the header text is also changed after the dialog has been
		// dismissed.
		this.header.setText(PlatformInfo.getString(29));
		this.menu.invalidate();
	}
	
	/**
	 * Switches indicator 4 on; onItemActivated switches it back off when the screen unlocks.
	 */
	public final void invalidate() {
		PlatformInfo.getInstance();
		UiScreen.showIndicator(4, true);
	}
	
	protected final void showTrayMenu(final boolean asDialog, final int x, final int y) {
	}
	
	protected final void openScreenSwitcher() {
	}
	
	private void showUnlockPrompt() {
		// Each prompt restarts the countdown at level 2 and puts back the first header text, so an
		// unfinished unlock begins again.
		this.header.setLevel(2);
		this.header.setText(PlatformInfo.getString(28));
		DisplayManager.show(this.menu);
		// Cancelling first stops an older countdown from closing the dialog the user has just
		// reopened.
		if (this.resetTask != null) {
			this.resetTask.cancel();
			this.resetTask = null;
		}
		this.resetTask = new ResetTask(this);
		// 5000 ms passed to java.util.Timer, so the dialog closes five seconds after the latest
		// input unless it is unlocked first.
		this.timer.schedule(this.resetTask, 5000L);
	}
	
	public final void onItemLongPressed(final ItemListView list, final Widget item, final int index, final int x, final int y, final int xOrigin, final int yOrigin) {
	}
	
	/**
	 * Static accessor that lets ResetTask reach the private dialog it has to dismiss.
	 */
	static Dialog getMenu(final IdleScreen idleScreen) {
		return idleScreen.menu;
	}
}
