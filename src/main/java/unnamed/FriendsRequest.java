/*
 * Pages through favourite photos. The response's first element is the total count and the rest are
 * photo entries, parsed once the count is removed; an empty or non-vector response gives
 * deliverEmpty.
 */
package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class FriendsRequest extends Request {
	public FriendsRequest() {
		super(0, null);
	}

	public final boolean isCurrent() {
		return false;
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().getFavePhotos(this, offset, limit);
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector result;
		if (BoundedBuffer.lengthOf(result = BoundedBuffer.toVector(object)) > 0) {
			int count = BoundedBuffer.toInt(result.elementAt(0), 0);
			result.removeElementAt(0);
			listener.onResult(new ResultPage(count, Photo.parsePhotos(result)));
		} else
			deliverEmpty();
	}
}
