/*
 * Pages through user lists from getSubscriptions, with the method string and user id passed
 * through.
 */
package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class FriendsGetRequest extends Request {
	public FriendsGetRequest(int userId, String method) {
		super(userId, method);
	}

	public final boolean isCurrent() {
		return super.isCurrent() && method == "get";
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().getSubscriptions(this, method, id, offset, limit);
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector data;
		// More than one element is required, the total count plus at least one user, so a
		// count-only response is treated as empty.
		if (BoundedBuffer.lengthOf(data = BoundedBuffer.toVector(object)) > 1) {
			int count = BoundedBuffer.toInt(data.elementAt(0), 0);
			data.removeElementAt(0);
			listener.onResult(new ResultPage(count, User.fromResponse(data)));
		} else
			deliverEmpty();
	}
}
