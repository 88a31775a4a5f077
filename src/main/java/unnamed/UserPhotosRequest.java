/*
 * Pages through photos, with the method string choosing the photo call. The response begins with
 * the total count, followed by photo entries.
 */
package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class UserPhotosRequest extends Request {
	public UserPhotosRequest(int ownerId, String method) {
		super(ownerId, method);
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().fetchUserPhotos(this, method, offset, limit, id);
	}

	public final boolean isCurrent() {
		// True only when the inherited check passes and the method is not the "getUserPhotos"
		// literal.
		if (super.isCurrent() && method != "getUserPhotos")
			return true;
		return false;
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector photos = null;
		int totalCount = 0;
		Vector data;
		if ((data = BoundedBuffer.toVector(object)) != null) {
			totalCount = BoundedBuffer.toInt(data.elementAt(0), 0);
			data.removeElementAt(0);
			photos = data;
		}
		if (photos != null)
			listener.onResult(new ResultPage(totalCount, Photo.parsePhotos(photos)));
		else
			deliverEmpty();
	}
}
