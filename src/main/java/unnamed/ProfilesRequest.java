/*
 * Pages through the news feed for the id and method filters. A FeedItem is built per entry and
 * linked to the profiles and groups sent with it.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import renbebex.Renbebex;

public final class ProfilesRequest extends Request {
	public ProfilesRequest(int ownerId, String filters) {
		super(ownerId, filters);
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().getNewsfeed(this, id, method, offset, limit);
	}

	public final boolean isCurrent() {
		return false;
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector data;
		Hashtable feed;
		// The response is a vector: its first element is the feed table with items, profiles and
		// groups, and its second is extra user info.
		if ((data = BoundedBuffer.toVector(object)) != null
			&& (feed = BoundedBuffer.toHashtable(data.elementAt(0))) != null) {
			Vector itemList;
			if ((itemList = BoundedBuffer.toVector(feed.get("items"))) != null) {
				Vector users = BoundedBuffer.toVector(feed.get("profiles"));
				Vector groups = BoundedBuffer.toVector(feed.get("groups"));
				FeedItem[] items = new FeedItem[itemList.size()];
				Hashtable indexById = User.toHashtable(users);
				GroupMember.putAllByUid(groups, indexById);
				Hashtable additionalInfo = User.toHashtable(BoundedBuffer.toVector(data.elementAt(1)));
				for (int i = items.length - 1; i >= 0; --i)
					(items[i] = new FeedItem((Hashtable) itemList.elementAt(i))).update(indexById, additionalInfo, null);
				// The count passed is the number of items parsed from this response.
				listener.onResult(new ResultPage(items.length, items));
				return;
			}
		}
		deliverEmpty();
	}
}
