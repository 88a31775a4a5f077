package unnamed;

import java.util.Vector;

import renbebex.Renbebex;
import renbebex.QuickMenu;

public final class FriendsListRequest extends BufferedRequest {
	private final String query;
	private final int offset;

	private final boolean onlineOnly;

	public FriendsListRequest(boolean onlineFirst) {
		super(0, null, "");
		onlineOnly = onlineFirst;
		offset = 0;
		query = null;
	}

	public FriendsListRequest(String name) {
		super(0, "qs", "");
		query = name;
		offset = 0;
		onlineOnly = false;
	}

	public FriendsListRequest(int id, String method) {
		this(id, 0, method);
	}

	public FriendsListRequest(int id, int offset, String method) {
		super(id, method, "");
		query = null;
		this.offset = offset;
		onlineOnly = false;
	}

	public final void fetchRange(int from, int to) {
		if (method == "qs")
			Renbebex.getVK().searchUsers(this, query, from, to);
		else if (method == null) {
			User[] friends = QuickMenu.getItemArray(onlineOnly);
			listener.onResult(new ResultPage(friends.length, friends));
		} else if (method == "friends" || method == "fr_li")
			Renbebex.getVK().fetchFriendsList(this, id, offset, from, to, method);
		else if (method == "friends_online" || method == "friends_mutual" || method == "friends_new")
			super.fetchRange(from, to);
	}

	protected final void start() {
		if (method == "friends_mutual")
			Renbebex.getVK().getMutualFriends(this, id);
		else if (method == "friends_new")
			Renbebex.getVK().getFriendRequests(this);
		else
			Renbebex.getVK().getOnlineFriends(this, id);
	}

	protected final void onText(String name) {
		Renbebex.getVK().getUser(this, name);
	}

	protected final void onLoaded(Vector data, int count) {
		if (method == "friends_online" || method == "friends_mutual" || method == "friends_new")
			listener.onResult(new ResultPage(count, User.fromResponse(data)));
		else if (data.size() > 1) {
			Vector lists = BoundedBuffer.toVector(data.elementAt(1));
			Vector users = BoundedBuffer.toVector(data.elementAt(0));
			int total = (method == "fr_li") ? -1 : BoundedBuffer.toInt(users.elementAt(0), 0);
			users.removeElementAt(0);
			listener.onResult(new ResultPage(total, User.createUsers(users, lists)));
		} else
			deliverEmpty();
	}
}
