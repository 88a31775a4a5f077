/*
 * Loads one photo's comments together with its tags and likes from a five-block response. They are
 * delivered as a single array of comments, tags and likes, with the comment total as the count.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import renbebex.Renbebex;

public final class PostsRequest extends Request {
	private final int photoId;

	public PostsRequest(int ownerId, int pid) {
		super(ownerId, null);
		photoId = pid;
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().getPhotoComments(this, photoId, id, offset, limit);
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector blocks;
		if ((blocks = BoundedBuffer.toVector(object)) != null) {
			// Blocks: 0 users, 1 tags, 2 comments led by the total count, 3 likes, 4 extra user
			// info used to update the comments.
			Hashtable additionalInfo = User.toHashtable(BoundedBuffer.toVector(blocks.elementAt(4)));
			Hashtable users = User.toHashtable(BoundedBuffer.toVector(blocks.elementAt(0)));
			Vector likes = BoundedBuffer.toVector(blocks.elementAt(3));
			Vector list = BoundedBuffer.toVector(blocks.elementAt(1));
			// Without a comments block, comments stays null and the total stays 0, while tags
			// defaults to an empty array.
			Comment[] comments = null;
			int totalCount = 0;
			PhotoTag[] tags;
			if (list != null) {
				tags = new PhotoTag[list.size()];
				for (int index = tags.length - 1; index >= 0; --index)
					tags[index] = new PhotoTag(BoundedBuffer.toHashtable(list.elementAt(index)));
			} else
				tags = new PhotoTag[0];
			list = BoundedBuffer.toVector(blocks.elementAt(2));
			if (list != null) {
				totalCount = BoundedBuffer.toInt(list.elementAt(0), 0);
				list.removeElementAt(0);
				comments = Comment.parseAll(list, id);
				for (int j = comments.length - 1; j >= 0; --j)
					comments[j].update(users, additionalInfo, null);
			}
			listener.onResult(new ResultPage(totalCount, new Object[] {comments, tags, likes}));
		} else
			deliverEmpty();
	}
}
