/*
 * When onDone is called, passes the stored total count and messages to the owning request's
 * listener, reached through ExecuteRequest.getCallback.
 */
package unnamed;

final class ExecuteCallback implements DoneListener {
	private final int count;
	private final Message[] messages;
	private final ExecuteRequest owner;

	ExecuteCallback(ExecuteRequest req, int totalCount, Message[] items) {
		owner = req;
		count = totalCount;
		messages = items;
	}

	public final void onDone() {
		ExecuteRequest.getCallback(owner).onResult(new ResultPage(count, messages));
	}
}
