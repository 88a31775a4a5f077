/*
 * Pages through the users who liked one item, given by owner id, type string and item id.
 */
package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class LikesRequest extends Request {
	private int itemId;

	public LikesRequest(int ownerId, String type, int itemId) {
		super(ownerId, type);
		this.itemId = itemId;
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().fetchLikes(this, method, id, itemId, offset, limit);
	}

	public final boolean isCurrent() {
		return false;
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector data;
		// At least two elements are needed, the total count and one user; with fewer the result is
		// empty.
		if (BoundedBuffer.lengthOf(data = BoundedBuffer.toVector(object)) >= 2) {
			int count = BoundedBuffer.toInt(data.elementAt(0), 0);
			data.removeElementAt(0);
			listener.onResult(new ResultPage(count, User.fromResponse(data)));
		} else
			deliverEmpty();
	}
}
