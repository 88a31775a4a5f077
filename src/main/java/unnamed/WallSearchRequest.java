/*
 * Pages through the notes of the given id from six parallel blocks: total count, ids, titles,
 * dates, comment counts and read comment counts. Each note is rebuilt as a property table and
 * passed to Note.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import renbebex.Renbebex;

public final class WallSearchRequest extends Request {
	public WallSearchRequest(int uid) {
		super(uid, null);
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().getNotes(this, id, offset, limit);
	}

	public final void onResult(ApiRequest req, Object object) {
		Vector blocks;
		if ((blocks = BoundedBuffer.toVector(object)) != null && blocks.size() >= 6) {
			int totalCount = BoundedBuffer.toInt(blocks.elementAt(0), 0);
			Vector ids = BoundedBuffer.toVector(blocks.elementAt(1));
			Vector subj = BoundedBuffer.toVector(blocks.elementAt(2));
			Vector date = BoundedBuffer.toVector(blocks.elementAt(3));
			Vector com = BoundedBuffer.toVector(blocks.elementAt(4));
			Vector read = BoundedBuffer.toVector(blocks.elementAt(5));
			if (ids != null && subj != null && date != null && com != null && read != null) {
				Note[] result;
				if (ids.isEmpty())
					result = new Note[0];
				else {
					Hashtable properties = new Hashtable();
					// Arrays are read from index 1, so the result is one shorter; for example, ids
					// of size 4 give notes from indices 3, 2 and 1, stored at 2, 1 and 0. Empty
					// ids are handled separately because size minus one would be negative.
					result = new Note[ids.size() - 1];
					for (int i = result.length; i > 0; --i) {
						properties.clear();
						properties.put("nid", ids.elementAt(i));
						properties.put("title", subj.elementAt(i));
						properties.put("date", date.elementAt(i));
						properties.put("ncom", com.elementAt(i));
						Object value;
						// The read count is optional: it is added only when that index exists and
						// is not null.
						if (read.size() > i && (value = read.elementAt(i)) != null)
							properties.put("read_ncom", value);
						properties.put("uid", new Integer(id));
						result[i - 1] = new Note(properties);
					}
				}
				listener.onResult(new ResultPage(totalCount, result));
			} else
				deliverEmpty();
		} else
			deliverEmpty();
	}
}
