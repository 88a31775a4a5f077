package unnamed;

import java.io.IOException;

/** Tells whether the network reaches the API server. */
public interface NetworkChecker {

	/** Returns when the server answers; throws when it cannot be reached. */
	void check() throws IOException;

}
