package unnamed;

final class ExecuteCallback implements DoneListener {
	private final int requestId;
	private final Message[] params;
	private final ExecuteRequest owner;

	ExecuteCallback(ExecuteRequest req, int id, Message[] newsList) {
		owner = req;
		requestId = id;
		params = newsList;
	}

	public final void onDone() {
		ExecuteRequest.getCallback(owner).onResult(new ApiRequest2(requestId, params));
	}
}
