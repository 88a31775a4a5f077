/*
 * Holds one entry of a photos.getTags answer, read from its parsed object. The two ids go through
 * BoundedBuffer.toInt with 0 as its second argument. The name is cast directly, which gives null
 * when the key is absent.
 */
package unnamed;

import java.util.Hashtable;

/** A person tagged on a photo (photos.getTags). */
public final class PhotoTag {

	private final int tagId;
	private final int userId;
	private final String taggedName;

	public PhotoTag(Hashtable source) {
		tagId = BoundedBuffer.toInt(source.get("tag_id"), 0);
		userId = BoundedBuffer.toInt(source.get("uid"), 0);
		taggedName = (String) source.get("tagged_name");
	}

	public final int getTagId() {
		return tagId;
	}

	public final int getUserId() {
		return userId;
	}

	public final String getTaggedName() {
		return taggedName;
	}
}
