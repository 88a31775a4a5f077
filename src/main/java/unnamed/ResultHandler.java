/*
 * Callback with a screen and the ResultCode chosen on it.
 */
package unnamed;

public interface ResultHandler {
	void onResult(UiScreen screen, ResultCode result);
}
