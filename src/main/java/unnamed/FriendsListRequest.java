/*
 * Builds user lists in modes chosen by the method string: a user search, the local quick-menu list
 * when method is null, and friends or a friend list fetched directly. Online, mutual and new
 * friends go through BufferedRequest's two steps, fetching ids first and then user records.
 * onLoaded parses those three modes as plain users, and otherwise expects a users block and a
 * lists block.
 */
package unnamed;

import java.util.Vector;

import renbebex.Renbebex;
import renbebex.QuickMenu;

public final class FriendsListRequest extends BufferedRequest {
	private final String query;
	private final int listId;

	private final boolean peopleOnly;

	/**
	 * noGroups is kept as peopleOnly and only matters in the null mode, where it is passed to
	 * QuickMenu.getItemArray.
	 */
	public FriendsListRequest(boolean noGroups) {
		super(0, null, "");
		peopleOnly = noGroups;
		listId = 0;
		query = null;
	}

	public FriendsListRequest(String name) {
		super(0, "qs", "");
		query = name;
		listId = 0;
		peopleOnly = false;
	}

	public FriendsListRequest(int id, String method) {
		this(id, 0, method);
	}

	public FriendsListRequest(int id, int listId, String method) {
		super(id, method, "");
		query = null;
		this.listId = listId;
		peopleOnly = false;
	}

	/**
	 * A method matching none of the branches sends no request and delivers nothing.
	 */
	public final void fetchRange(int offset, int count) {
		if (method == "qs")
			Renbebex.getVK().searchUsers(this, query, offset, count);
		else if (method == null) {
			// The null mode answers at once from the local quick menu without a network call,
			// using the array length as the total.
			User[] friends = QuickMenu.getItemArray(peopleOnly);
			listener.onResult(new ResultPage(friends.length, friends));
		} else if (method == "friends" || method == "fr_li")
			Renbebex.getVK().fetchFriendsList(this, id, listId, offset, count, method);
		else if (method == "friends_online" || method == "friends_mutual" || method == "friends_new")
			super.fetchRange(offset, count);
	}

	protected final void fetchIds() {
		if (method == "friends_mutual")
			Renbebex.getVK().getMutualFriends(this, id);
		else if (method == "friends_new")
			Renbebex.getVK().getFriendRequests(this);
		else
			Renbebex.getVK().getOnlineFriends(this, id);
	}

	protected final void fetchItems(String ids) {
		Renbebex.getVK().getUser(this, ids);
	}

	protected final void onLoaded(Vector data, int count) {
		if (method == "friends_online" || method == "friends_mutual" || method == "friends_new")
			listener.onResult(new ResultPage(count, User.fromResponse(data)));
		else if (data.size() > 1) {
			Vector lists = BoundedBuffer.toVector(data.elementAt(1));
			Vector users = BoundedBuffer.toVector(data.elementAt(0));
			// For "fr_li" the total is -1; otherwise it is the first element of the users block,
			// which is removed before User.createUsers pairs the users with the lists.
			int total = (method == "fr_li") ? -1 : BoundedBuffer.toInt(users.elementAt(0), 0);
			users.removeElementAt(0);
			listener.onResult(new ResultPage(total, User.createUsers(users, lists)));
		} else
			deliverEmpty();
	}
}
