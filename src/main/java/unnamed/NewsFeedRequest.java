package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import renbebex.Renbebex;

public class NewsFeedRequest extends Request {
	private final User source;

	public NewsFeedRequest(int startFrom, String filter) {
		super(0, filter);
		source = null;
	}

	public NewsFeedRequest(int startFrom, User parent) {
		super(startFrom, null);
		source = parent;
	}

	public boolean isCurrent() {
		if (source instanceof GroupMember)
			return ((GroupMember) source).isAdmin();
		return super.isCurrent();
	}

	public void fetchRange(int offset, int limit) {
		if (method == "mq_fav_news") {
			byte[] records = CachedFont.load("news/ids");
			if (records == null)
				deliverEmpty();
			else
				Renbebex.getVK().getWallPostsById(this, RecordStoreWrapper.decodeBytes(records, false));
		} else
			Renbebex.getVK().getWall(this, id, offset, limit, filter);
	}

	public final void onResult(ApiRequest req, Object object) {
		Hashtable dummy;
		if ((dummy = BoundedBuffer.toHashtable(object)) != null) {
			Hashtable indexById = User.toHashtable(BoundedBuffer.toVector(dummy.get("profiles")));
			GroupMember.putAllByUid(BoundedBuffer.toVector(dummy.get("groups")), indexById);
			Hashtable map = User.toHashtable(BoundedBuffer.toVector(dummy.get("are_friends")));
			Vector data;
			if ((data = BoundedBuffer.toVector(dummy.get("wall"))) != null) {
				BoundedBuffer buffer = new BoundedBuffer(0);
				Post[] items;
				{
					boolean isBookmarks = method == "mq_fav_news";
					if (!isBookmarks) {
						buffer.push(BoundedBuffer.toInt(data.elementAt(0), 0));
						data.removeElementAt(0);
					}
					Vector dialogs = data;
					if (data != null) {
						items = new Post[dialogs.size()];
						for (int i = items.length - 1; i >= 0; --i)
							items[i] = new Post(BoundedBuffer.toHashtable(dialogs.elementAt(i)));
					} else
						items = new Post[0];
					if (isBookmarks) {
						buffer.push(data.size());
						for (int i = 0, j = items.length - 1; i < j; ++i, --j) {
							Post temp = items[i];
							items[i] = items[j];
							items[j] = temp;
						}
						dialogs = new Vector();
						String[] parts = RecordStoreWrapper.split(RecordStoreWrapper.decodeBytes(CachedFont.load("news/ids"), false), ',');
						dialogs.ensureCapacity(parts.length);
						for (int i = parts.length - 1; i >= 0; --i)
							dialogs.addElement(parts[i]);
						for (int i = items.length - 1; i >= 0; --i) {
							final Post post = items[i];
							final String key = post.getKey();
							final String path = new StringBuffer().append("news/").append(key).toString();
							post.restore(CachedFont.load(path));
							CachedFont.store(path, post.toBytes());
							dialogs.removeElement(key);
						}
						for (int i = dialogs.size() - 1; i >= 0; --i)
							NewsList.removeNews((String) dialogs.elementAt(i));
					}
				}
				fetchByIds(new PrivacySender(this, buffer, items, dummy), indexById, map, items);
			} else
				deliverEmpty();
		} else
			deliverEmpty();
	}

	static ResultListener3 getCallback(NewsFeedRequest req) {
		return req.listener;
	}
}
