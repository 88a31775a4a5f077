package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public final class IdleScreen extends UiScreen implements ItemListener {
	private final Dialog menu;
	private final Label header;
	private final Timer timer;
	private TimerTask resetTask;
	
	public IdleScreen() {
		this.setTitle(PlatformInfo.getString(27));
		this.header = new Label(Tile.serverIcon.getIcon(0), PlatformInfo.getString(28), 2);
		this.menu = new Dialog(this.header, 27);
		this.menu.setListener(this);
		this.timer = new Timer();
	}
	
	public final void paint(final GraphicsWrapper g) {
	}
	
	public final void onKey(final int keyCode, final int eventType, final int modifiers) {
		this.refreshDeviceStatus();
	}
	
	public final void onPointerPressed(final PointerEvent event) {
		this.refreshDeviceStatus();
	}
	
	public final void onPointerReleased(final PointerEvent event) {
		this.refreshDeviceStatus();
	}
	
	public final void onPointerDragged(final PointerEvent event) {
		this.refreshDeviceStatus();
	}
	
	protected final void drawContent(final GraphicsWrapper graphicsWrapper, final int n, final int n2, final int n3) {
	}
	
	protected final void paintBackground(final GraphicsWrapper g) {
	}
	
	protected final boolean isModal() {
		return true;
	}
	
	protected final boolean allowsBackKey() {
		return false;
	}
	
	public final void onItemActivated(final ItemListView itemListView, final Widget widget, final int n, final int n2, final int n3, final int n4, final int n5, final boolean b) {
		final int n6;
		if ((n6 = this.header.getLevel() - 1) == 0) {
			DisplayManager.dismiss(this.menu);
			DisplayManager.dismiss(this);
			PlatformInfo.getInstance();
			UiScreen.setItemFlag(4, false);
		}
		else {
			this.header.setLevel(n6);
		}
		this.header.setText(PlatformInfo.getString(29));
		this.menu.invalidate();
	}
	
	public final void invalidate() {
		PlatformInfo.getInstance();
		UiScreen.setItemFlag(4, true);
	}
	
	protected final void notifyPointer(final boolean pressed, final int x, final int y) {
	}
	
	protected final void goBack() {
	}
	
	private void refreshDeviceStatus() {
		this.header.setLevel(2);
		this.header.setText(PlatformInfo.getString(28));
		DisplayManager.show(this.menu);
		if (this.resetTask != null) {
			this.resetTask.cancel();
			this.resetTask = null;
		}
		this.resetTask = new ResetTask(this);
		this.timer.schedule(this.resetTask, 5000L);
	}
	
	public final void onItemDisplayed(final ItemListView itemListView, final Widget widget, final int n, final int n2, final int n3, final int n4, final int n5) {
	}
	
	static Dialog getMenu(final IdleScreen idleScreen) {
		return idleScreen.menu;
	}
}
