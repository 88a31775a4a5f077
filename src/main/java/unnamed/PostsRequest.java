package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import renbebex.Renbebex;

public final class PostsRequest extends Request {
	private final int groupId;

	public PostsRequest(int count, int pid) {
		super(count, null);
		groupId = pid;
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().getPhotoComments(this, groupId, id, offset, limit);
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector params;
		if ((params = BoundedBuffer.toVector(object)) != null) {
			Hashtable authors = User.toHashtable(BoundedBuffer.toVector(params.elementAt(4)));
			Hashtable users = User.toHashtable(BoundedBuffer.toVector(params.elementAt(0)));
			Vector commentTotal = BoundedBuffer.toVector(params.elementAt(3));
			Vector list = BoundedBuffer.toVector(params.elementAt(1));
			Comment[] result = null;
			int totalCount = 0;
			PhotoTag[] coordsList;
			if (list != null) {
				coordsList = new PhotoTag[list.size()];
				for (int index = coordsList.length - 1; index >= 0; --index)
					coordsList[index] = new PhotoTag(BoundedBuffer.toHashtable(list.elementAt(index)));
			} else
				coordsList = new PhotoTag[0];
			list = BoundedBuffer.toVector(params.elementAt(2));
			if (list != null) {
				totalCount = BoundedBuffer.toInt(list.elementAt(0), 0);
				list.removeElementAt(0);
				result = Comment.parseAll(list, id);
				for (int j = result.length - 1; j >= 0; --j)
					result[j].update(users, authors, null);
			}
			listener.onResult(new ResultPage(totalCount, new Object[] {result, coordsList, commentTotal}));
		} else
			deliverEmpty();
	}
}
