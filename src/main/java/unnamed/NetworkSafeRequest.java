package unnamed;

import java.io.IOException;

/** An extension of ApiRequest that checks network accessibility. */
final class NetworkSafeRequest extends ApiRequest {

	public NetworkSafeRequest(RequestQueue app, Url url, ResponseListener listener,
			boolean execAfter) {
		super(app, url, listener, true, (byte) 0);
	}

	/** Executes the API request once the network check is passed. */
	protected final void processResponse(ServerResponse response) {
		try {
			app.getHost().getNetworkChecker().check();
			super.processResponse(response);
		} catch (final IOException e) {
			// network error
			e.printStackTrace();
			app.getHost().showMessage("Network error: no internet connection. Reason: ["
					+ e.toString() + "] " + e.getMessage());
		}
	}

}
