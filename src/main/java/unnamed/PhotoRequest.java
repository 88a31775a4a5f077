package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class PhotoRequest extends Request {
	private String query;

	public PhotoRequest(int id, String name) {
		super(id, "l");
		setFilter(name);
	}

	public PhotoRequest(String name) {
		super(0, "s");
		query = name;
	}

	public PhotoRequest() {
		super(0, "i");
	}

	public final void fetchRange(int from, int to) {
		if (query != null)
			Renbebex.getVK().fetchPhotoSearch(this, query, from, to);
		else if (method == "i")
			Renbebex.getVK().fetchIds(this, from, to);
		else
			Renbebex.getVK().fetchPhotoList(this, id, filter, from, to);
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector data;
		if (BoundedBuffer.lengthOf(data = BoundedBuffer.toVector(object)) > 0) {
			data.removeElementAt(0);
			listener.onResult(new ApiRequest2(-1, GroupMember.parseAll(data)));
		} else
			deliverEmpty();
	}
}
