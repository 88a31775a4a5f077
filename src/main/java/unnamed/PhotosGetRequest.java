/*
 * Loads all favourite users in one call that ignores offset and limit, and reports the number
 * parsed as the total.
 */
package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class PhotosGetRequest extends Request {
	public PhotosGetRequest() {
		super(0, null);
	}

	public final boolean isCurrent() {
		return false;
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().getFaveUsers(this);
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector data;
		// Exactly two elements are expected. The leading element of the first block is removed
		// before the whole response goes to User.fromResponse.
		if (BoundedBuffer.lengthOf(data = BoundedBuffer.toVector(object)) == 2) {
			BoundedBuffer.toVector(data.elementAt(0)).removeElementAt(0);
			User[] users = User.fromResponse(data);
			listener.onResult(new ResultPage(users.length, users));
		} else
			deliverEmpty();
	}
}
