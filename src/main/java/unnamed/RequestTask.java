/*
 * Defers an API request's response handling until run, which dispatches it with failure reporting.
 */
package unnamed;

final class RequestTask implements Task {

	private final ApiRequest request;
	private final ServerResponse response;

	RequestTask(ApiRequest request, ServerResponse response) {
		this.request = request;
		this.response = response;
	}

	public final void run() {
		ApiRequest.dispatchResponse(request, response);
	}

}
