/*
 * Loads one poll and delivers it as a single-element page with -1 as its count. The first
 * constructor argument is the poll id and the second becomes the request id, passed as owner.
 */
package unnamed;

import java.util.Hashtable;

import renbebex.Renbebex;

public final class SingleItemRequest extends Request {
	private final int pollId;

	public SingleItemRequest(int id, int ownerId) {
		super(ownerId, null);
		pollId = id;
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().getPoll(this, pollId, id);
	}

	public final void onResult(ApiRequest req, Object object) {
		Hashtable data;
		if ((data = BoundedBuffer.toHashtable(object)) != null)
			listener.onResult(new ResultPage(-1, new Object[] {new Poll(data, id)}));
		else
			deliverEmpty();
	}
}
