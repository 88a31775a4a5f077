package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public abstract class Item2 {
	protected final int id;
	protected final int ownerId;

	protected Item2(int id, int ownerId) {
		this.ownerId = ownerId;
		this.id = id;
	}

	public final int getOwnerId() {
		return ownerId;
	}

	public final int getId() {
		return id;
	}

	public void update(Hashtable users, Hashtable photos, Vector vector) {
	}
}
