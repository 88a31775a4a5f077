package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class AlbumItem extends DataItem {

	private String title;

	/** Converts VK API search response to an album array. */
	public static AlbumItem[] parseAll(Vector response) {
		// A null response gives an empty array, so callers can iterate without a null check.
		if (response != null) {
			AlbumItem[] items = new AlbumItem[response.size()];
			for (int i = items.length - 1; i >= 0; i--) {
				// Each element must be a Hashtable, or the cast throws ClassCastException.
				items[i] = new AlbumItem((Hashtable) response.elementAt(i));
			}
			return items;
		} else {
			return new AlbumItem[0];
		}
	}

	/** Constructs an album from the VK API server response. */
	private AlbumItem(Hashtable response) {
		// A missing album_id or owner_id becomes 0.
		super(BoundedBuffer.toInt(response.get("album_id"), 0), BoundedBuffer.toInt(response.get("owner_id"), 0));
		title = (String) response.get("title");
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String value) {
		title = value;
	}

}
