/*
 * Turns a screen result into an OkCancelListener call after dismissing the screen; YES calls onOk,
 * and any other result, null included, calls onCancel.
 */
package unnamed;

final class ConfirmListener implements ResultHandler {
	private final OkCancelListener listener;

	ConfirmListener(OkCancelListener listener) {
		this.listener = listener;
	}

	public final void onResult(UiScreen screen, ResultCode result) {
		DisplayManager.dismiss(screen);
		if (ResultCode.YES == result) {
			listener.onOk();
		} else {
			listener.onCancel();
		}
	}
}
