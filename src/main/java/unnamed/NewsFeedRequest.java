/*
 * Loads wall posts, either from the id's wall or, in the "mq_fav_news" bookmark mode, by post ids
 * saved locally under news/ids. onResult merges profiles and groups into one lookup and builds a
 * Post per entry. In bookmark mode it also syncs each post with its stored copy and drops saved
 * ids that were not returned. fetchByIds then runs with a PrivacySender holding the total, the
 * posts and the response.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import renbebex.Renbebex;

public class NewsFeedRequest extends Request {
	private final User source;

	public NewsFeedRequest(int startFrom, String name) {
		super(0, name);
		source = null;
	}

	public NewsFeedRequest(int ownerId, User owner) {
		super(ownerId, null);
		source = owner;
	}

	public boolean isCurrent() {
		// For a group source, the admin flag alone decides, and the inherited check is not
		// consulted.
		if (source instanceof GroupMember)
			return ((GroupMember) source).isAdmin();
		return super.isCurrent();
	}

	public void fetchRange(int offset, int limit) {
		if (method == "mq_fav_news") {
			// Bookmark mode ignores offset and limit, and delivers empty when no id record is
			// stored.
			byte[] records = CachedFont.load("news/ids");
			if (records == null)
				deliverEmpty();
			else
				Renbebex.getVK().getWallPostsById(this, RecordStoreWrapper.decodeBytes(records, false));
		} else
			Renbebex.getVK().getWall(this, id, offset, limit, filter);
	}

	public final void onResult(ApiRequest req, Object object) {
		Hashtable response;
		if ((response = BoundedBuffer.toHashtable(object)) != null) {
			Hashtable indexById = User.toHashtable(BoundedBuffer.toVector(response.get("profiles")));
			GroupMember.putAllByUid(BoundedBuffer.toVector(response.get("groups")), indexById);
			Hashtable additionalInfo = User.toHashtable(BoundedBuffer.toVector(response.get("are_friends")));
			Vector data;
			if ((data = BoundedBuffer.toVector(response.get("wall"))) != null) {
				BoundedBuffer buffer = new BoundedBuffer(0);
				Post[] items;
				{
					boolean isBookmarks = method == "mq_fav_news";
					// A wall response starts with the total count, which is stored and removed.
					// The bookmark response has no count, so its total is set below to the number
					// of posts.
					if (!isBookmarks) {
						buffer.setValue(BoundedBuffer.toInt(data.elementAt(0), 0));
						data.removeElementAt(0);
					}
					Vector list = data;
					if (data != null) {
						items = new Post[list.size()];
						for (int i = items.length - 1; i >= 0; --i)
							items[i] = new Post(BoundedBuffer.toHashtable(list.elementAt(i)));
					} else
						items = new Post[0];
					if (isBookmarks) {
						buffer.setValue(data.size());
						// Reverses the bookmark posts in place; for example A,B,C becomes C,B,A.
						for (int i = 0, j = items.length - 1; i < j; ++i, --j) {
							Post temp = items[i];
							items[i] = items[j];
							items[j] = temp;
						}
						// Collects the saved ids. Each id matching a returned post's key is
						// removed below, and those left over are deleted through
						// NewsList.removeNews.
						list = new Vector();
						String[] parts = RecordStoreWrapper.split(RecordStoreWrapper.decodeBytes(CachedFont.load("news/ids"), false), ',');
						list.ensureCapacity(parts.length);
						for (int i = parts.length - 1; i >= 0; --i)
							list.addElement(parts[i]);
						for (int i = items.length - 1; i >= 0; --i) {
							final Post post = items[i];
							final String key = post.getKey();
							final String path = new StringBuffer().append("news/").append(key).toString();
							// The stored bytes for this key go to restore before the post is
							// serialised back to the same path.
							post.restore(CachedFont.load(path));
							CachedFont.store(path, post.toBytes());
							list.removeElement(key);
						}
						for (int i = list.size() - 1; i >= 0; --i)
							NewsList.removeNews((String) list.elementAt(i));
					}
				}
				fetchByIds(new PrivacySender(this, buffer, items, response), indexById, additionalInfo, items);
			} else
				deliverEmpty();
		} else
			deliverEmpty();
	}

	static PageListener getCallback(NewsFeedRequest req) {
		return req.listener;
	}
}
