/*
 * Base for parsed API items that hold an id and owner id; update is an empty hook that subclasses
 * override to refresh linked users.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public abstract class DataItem {
	protected final int id;
	protected final int ownerId;

	protected DataItem(int id, int ownerId) {
		this.ownerId = ownerId;
		this.id = id;
	}

	public final int getOwnerId() {
		return ownerId;
	}

	public final int getId() {
		return id;
	}

	public void update(Hashtable users, Hashtable additionalInfo, Vector idsToGet) {
	}
}
