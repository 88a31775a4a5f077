/*
 * Pages through the comments of one wall post and links each comment to author profiles, extra
 * user info and, when present, the users it replies to. NewsRequest changes only the fetch call
 * and reuses this parsing.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import renbebex.Renbebex;

public class WallRequest extends Request {
	private final int postId;

	public WallRequest(int ownerId, int postId) {
		super(ownerId, null);
		this.postId = postId;
	}

	public void fetchRange(int offset, int limit) {
		Renbebex.getVK().getWallComments(this, postId, id, offset, limit);
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector blocks;
		Vector data;
		if ((blocks = BoundedBuffer.toVector(object)) != null
			&& (data = BoundedBuffer.toVector(blocks.elementAt(0))) != null) {
			// Block 0 holds profiles, block 1 extra info, and block 2 the comment list led by the
			// total count, which is removed before parsing.
			Hashtable profiles = User.toHashtable(data);
			Hashtable additionalInfo = User.toHashtable(BoundedBuffer.toVector(blocks.elementAt(1)));
			// the fourth block is optional
			Hashtable replies = User.toHashtable(blocks.size() > 3 ? BoundedBuffer.toVector(blocks.elementAt(3)) : null);
			Vector list = (Vector) blocks.elementAt(2);
			int totalCount = BoundedBuffer.toInt(list.elementAt(0), 0);
			list.removeElementAt(0);
			Comment[] comments = Comment.parseAll(list, id);
			for (int i = comments.length - 1; i >= 0; --i) {
				comments[i].update(profiles, additionalInfo, null);
				comments[i].updateReplyTo(replies);
			}
			listener.onResult(new ResultPage(totalCount, comments));
		} else
			deliverEmpty();
	}
}
