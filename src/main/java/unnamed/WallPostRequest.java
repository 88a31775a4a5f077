/*
 * Pages through the documents of the given id. The response's first element is the total count and
 * the rest are parsed as document items; otherwise deliverEmpty is called.
 */
package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class WallPostRequest extends Request {
	public WallPostRequest(int uid) {
		super(uid, null);
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().getDocs(this, id, offset, limit);
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector result;
		if ((result = BoundedBuffer.toVector(object)) != null) {
			int count = BoundedBuffer.toInt(result.elementAt(0), 0);
			result.removeElementAt(0);
			listener.onResult(new ResultPage(count, DocItem.parseAll(result)));
		} else
			deliverEmpty();
	}
}
