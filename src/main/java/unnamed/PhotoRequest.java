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
			Renbebex.getVK().searchGroups(this, query, from, to);
		else if (method == "i")
			Renbebex.getVK().getGroupInvites(this, from, to);
		else
			Renbebex.getVK().getGroups(this, id, filter, from, to);
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector data;
		if (BoundedBuffer.lengthOf(data = BoundedBuffer.toVector(object)) > 0) {
			data.removeElementAt(0);
			listener.onResult(new ResultPage(-1, GroupMember.parseAll(data)));
		} else
			deliverEmpty();
	}
}
