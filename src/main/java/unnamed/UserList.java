/*
 * A DataItem with id and owner 0 that wraps users built without extra info; update refreshes each
 * user in turn, so users must be non-null.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class UserList extends DataItem {
	private final User[] users;

	public UserList(Vector items) {
		super(0, 0);
		this.users = User.createUsers(items, null);
	}

	public final void update(Hashtable users, Hashtable additionalInfo, Vector idsToGet) {
		for (int i = this.users.length - 1; i >= 0; --i)
			this.users[i].update(users, additionalInfo, idsToGet);
	}

	public final User[] getUsers() {
		return users;
	}
}
