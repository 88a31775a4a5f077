/*
 * Sent with its own authorization and without the async flag. processResponse only stores the
 * response and queues this request on a separate task thread. run then performs the base parsing
 * there, turning any exception into an abort plus a message.
 */
package unnamed;

/** An API request extension whose response processing
 * takes place on another thread. */
public final class LongPollRequest extends ApiRequest implements Task {

	private static final TaskThread longPollAction =
			new TaskThread("vkLongPollAction");

	private ServerResponse response;

	public LongPollRequest(RequestQueue app, Url url, ResponseListener listener) {
		super(app, url, listener, true, (byte) 0);
	}

	protected final void processResponse(ServerResponse response) {
		this.response = response;
		longPollAction.enqueuePriority(this);
	}

	public final void run() {
		try {
			super.processResponse(response);
		} catch (final Exception e) {
			markAborted();
			app.getHost().showMessage("[VLPA]" + e.toString() + ": " + e.getMessage());
		}
	}

}
