/*
 * Pages through the members of the group with the given id. The response must hold a total count
 * followed by at least one user entry, otherwise deliverEmpty is called.
 */
package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class MessagesGetRequest extends Request {
	public MessagesGetRequest(int id) {
		super(id, null);
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().getGroupMembers(this, id, offset, limit);
	}

	public final boolean isCurrent() {
		return false;
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector data;
		if (BoundedBuffer.lengthOf(data = BoundedBuffer.toVector(object)) >= 2) {
			int count = BoundedBuffer.toInt(data.elementAt(0), 0);
			data.removeElementAt(0);
			listener.onResult(new ResultPage(count, User.fromResponse(data)));
		} else
			deliverEmpty();
	}
}
