/*
 * Pages through notifications, passing the constructor's filter string as the method argument. The
 * response's first part is a table holding the items, whose leading element is the total count,
 * plus profiles and groups that are merged into one lookup by id. Its second part is a user list,
 * handed to Notification.parseAll as a separate lookup.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import renbebex.Renbebex;

public final class DialogsRequest extends Request {
	public DialogsRequest(String filters) {
		super(0, filters);
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().getNotifications(this, method, offset, limit);
	}

	public final boolean isCurrent() {
		return false;
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector list;
		// A missing or empty response, or a first element that is not a table, ends in
		// deliverEmpty.
		if (BoundedBuffer.lengthOf(list = BoundedBuffer.toVector(object)) > 0) {
			Hashtable data;
			if ((data = BoundedBuffer.toHashtable(list.elementAt(0))) != null) {
				Vector users = BoundedBuffer.toVector(list.elementAt(1));
				Vector items;
				if ((items = BoundedBuffer.toVector(data.get("items"))) == null) {
					deliverEmpty();
					return;
				}
				int count = BoundedBuffer.toInt(items.elementAt(0), 0);
				items.removeElementAt(0);
				Hashtable indexById = new Hashtable();
				Vector profiles = BoundedBuffer.toVector(data.get("profiles"));
				Vector groups = BoundedBuffer.toVector(data.get("groups"));
				// Groups are put after profiles, so a group whose id equals a profile's id
				// replaces that profile in the lookup.
				if (profiles != null)
					for (int i = profiles.size() - 1; i >= 0; --i) {
						Hashtable profile = (Hashtable) profiles.elementAt(i);
						indexById.put(User.getUid(profile), profile);
					}
				if (groups != null)
					for (int i = groups.size() - 1; i >= 0; --i) {
						Hashtable group = (Hashtable) groups.elementAt(i);
						indexById.put(GroupMember.getGroupUid(group), GroupMember.convertToUser(group));
					}
				listener.onResult(new ResultPage(count, Notification.parseAll(items, indexById, User.toHashtable(users))));
				return;
			}
		}
		deliverEmpty();
	}
}
