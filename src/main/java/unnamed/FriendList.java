/*
 * Represents a named friend list read from a server table, with "lid" as its id and the owner
 * fixed at 0; parseAll returns an empty array for a null vector.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class FriendList extends DataItem {

	private final String name;

	public static FriendList[] parseAll(Vector response) {
		if (response != null) {
			FriendList[] list = new FriendList[response.size()];
			for (int i = list.length - 1; i >= 0; i--) {
				list[i] = new FriendList((Hashtable) response.elementAt(i));
			}
			return list;
		} else {
			return new FriendList[0];
		}
	}

	private FriendList(Hashtable source) {
		super(BoundedBuffer.toInt(source.get("lid"), 0), 0);
		name = (String) source.get("name");
	}

	public final String getName() {
		return name;
	}

}
