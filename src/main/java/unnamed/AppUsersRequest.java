/*
 * Loads friend lists in a single call that ignores offset and limit, and delivers them as one page
 * with -1 as its count.
 */
package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class AppUsersRequest extends Request {
	public AppUsersRequest() {
		super(0, null);
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().getFriendLists(this);
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector data;
		if ((data = BoundedBuffer.toVector(object)) != null)
			listener.onResult(new ResultPage(-1, FriendList.parseAll(data)));
		else
			deliverEmpty();
	}
}
