/*
 * Lists groups in three modes: a search when a query name was given, group invitations for "i",
 * and otherwise the groups of the id with the filter.
 */
package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class PhotoRequest extends Request {
	private String query;

	public PhotoRequest(int id, String filter) {
		super(id, "l");
		setFilter(filter);
	}

	public PhotoRequest(String name) {
		super(0, "s");
		query = name;
	}

	public PhotoRequest() {
		super(0, "i");
	}

	public final void fetchRange(int offset, int count) {
		// Only the search constructor sets query, so it is checked before method.
		if (query != null)
			Renbebex.getVK().searchGroups(this, query, offset, count);
		else if (method == "i")
			Renbebex.getVK().getGroupInvites(this, offset, count);
		else
			Renbebex.getVK().getGroups(this, id, filter, offset, count);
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
