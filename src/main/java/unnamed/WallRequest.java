package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import renbebex.Renbebex;

public class WallRequest extends Request {
	private final int filter;

	public WallRequest(int id, int filter) {
		super(id, null);
		this.filter = filter;
	}

	public void fetchRange(int offset, int limit) {
		Renbebex.getVK().getWallComments(this, filter, id, offset, limit);
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector blocks;
		Vector data;
		if ((blocks = BoundedBuffer.toVector(object)) != null
			&& (data = BoundedBuffer.toVector(blocks.elementAt(0))) != null) {
			Hashtable profiles = User.toHashtable(data);
			Hashtable users = User.toHashtable(BoundedBuffer.toVector(blocks.elementAt(1)));
			// the fourth block is optional
			Hashtable replies = User.toHashtable(blocks.size() > 3 ? BoundedBuffer.toVector(blocks.elementAt(3)) : null);
			Vector comments = (Vector) blocks.elementAt(2);
			int totalCount = BoundedBuffer.toInt(comments.elementAt(0), 0);
			comments.removeElementAt(0);
			Comment[] wall = Comment.parseAll(comments, id);
			for (int i = wall.length - 1; i >= 0; --i) {
				wall[i].update(profiles, users, null);
				wall[i].collectReplyRefs(replies);
			}
			listener.onResult(new ResultPage(totalCount, wall));
		} else
			deliverEmpty();
	}
}
