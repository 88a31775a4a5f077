package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import renbebex.Renbebex;

public final class ProfilesRequest extends Request {
	public ProfilesRequest(int count, String id) {
		super(count, id);
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().getNewsfeed(this, id, method, offset, limit);
	}

	public final boolean isCurrent() {
		return false;
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector data;
		Hashtable dummy;
		if ((data = BoundedBuffer.toVector(object)) != null
			&& (dummy = BoundedBuffer.toHashtable(data.elementAt(0))) != null) {
			Vector itemList;
			if ((itemList = BoundedBuffer.toVector(dummy.get("items"))) != null) {
				Vector users = BoundedBuffer.toVector(dummy.get("profiles"));
				Vector groups = BoundedBuffer.toVector(dummy.get("groups"));
				FeedItem[] items = new FeedItem[itemList.size()];
				Hashtable indexById = User.toHashtable(users);
				GroupMember.putAllByUid(groups, indexById);
				Hashtable map = User.toHashtable(BoundedBuffer.toVector(data.elementAt(1)));
				for (int i = items.length - 1; i >= 0; --i)
					(items[i] = new FeedItem((Hashtable) itemList.elementAt(i))).update(indexById, map, null);
				listener.onResult(new ResultPage(items.length, items));
				return;
			}
		}
		deliverEmpty();
	}
}
