/*
 * Parses a video entry's id, owner id and title from an API hashtable; missing ids become 0.
 */
package unnamed;

import java.util.Hashtable;

public final class VideoItem extends DataItem {
	private final String title;

	public VideoItem(Hashtable info) {
		super(BoundedBuffer.toInt(info.get("id"), 0), BoundedBuffer.toInt(info.get("owner_id"), 0));
		title = (String) info.get("title");
	}

	public final String getTitle() {
		return title;
	}
}
