/*
 * Probes the network with a HEAD request to ServerResponse.getSiteRoot(), opened read-only with
 * timeouts requested. The status code is read but ignored, so any answer counts as reachable; only
 * a failed open or read throws out of check. The connection is closed either way, and one shared
 * instance serves all callers.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/** Checks the network by asking the API's site for its headers. */
public final class ShadowClient implements NetworkChecker {

	private static final ShadowClient instance = new ShadowClient();

	public static NetworkChecker getInstance() {
		return instance;
	}

	public void check() throws IOException {
		final HttpConnection connection = (HttpConnection) Connector.open(ServerResponse.getSiteRoot(), Connector.READ, true);
		try {
			connection.setRequestMethod(HttpConnection.HEAD);
			connection.getResponseCode();
		} finally {
			connection.close();
		}
	}
}
