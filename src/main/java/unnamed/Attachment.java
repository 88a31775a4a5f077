/*
 * Wraps one attachment as a type name plus a value. parse accepts only a fixed set of type names,
 * and the private constructor reads the payload from the nested table stored under that same name.
 * createItem turns the payload into a typed item, or for "app" into a plain name string. Id and
 * owner id are copied from the value when it is a DataItem; getText, hasItem, getItem and update
 * all branch on the value's runtime class.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class Attachment extends DataItem {

	private final String type;
	private final Object value;

	public static Attachment parse(Hashtable source, int ownerId) {
		if (source == null) {
			return null;
		}
		final String type = (String) source.get("type");
		// A missing or unlisted type returns null rather than throwing, which is how parseAll
		// drops unsupported entries.
		if ("photo".equals(type)	|| "audio".equals(type)		|| "graffiti".equals(type)
		 || "link".equals(type)		|| "poll".equals(type)		|| "note".equals(type)
		 || "doc".equals(type)		|| "app".equals(type)		|| "video".equals(type)
		 || "page".equals(type)		|| "wall".equals(type)) {
			return new Attachment(source, ownerId);
		} else {
			return null;
		}
	}

	public static Attachment[] parseAll(Vector source, int ownerId) {
		if (source == null) {
			return new Attachment[0];
		}
		final int length = source.size();
		// Kept entries are gathered in a temporary vector so the array has no gaps; for example,
		// three entries with one unlisted type give an array of two.
		final Vector converted = new Vector(length);
		for (int i = 0; i < length; i++) {
			Attachment attachment = Attachment.parse(BoundedBuffer.toHashtable(source.elementAt(i)), ownerId);
			if (attachment != null) {
				converted.addElement(attachment);
			}
		}
		final Attachment[] array = new Attachment[converted.size()];
		converted.copyInto(array);
		return array;
	}

	private Attachment(Hashtable source, int ownerId) {
		// The payload is nested under a key equal to the type, e.g. {"type":"doc","doc":{...}}
		// passes the inner table along with "doc".
		this((Hashtable) source.get((String) source.get("type")),
				(String) source.get("type"), ownerId);
	}

	public Attachment(Hashtable hash, String type, int ownerId) {
		this(type, createItem(hash, type, ownerId));
	}

	private static Object createItem(Hashtable hash, String type, int ownerId) {
		Object value = null;
		if ("photo".equals(type)) {
			value = new Photo(hash);
		} else if ("audio".equals(type)) {
			value = new AudioItem(hash);
		} else if ("graffiti".equals(type)) {
			value = new GraffitiItem(hash);
		} else if ("link".equals(type)) {
			value = new LinkAttachment(hash);
		} else if ("page".equals(type)) {
			// A page becomes a link item whose URL ends in the "gid" value, an underscore and the
			// "pid" value; gid 5 and pid 7 give an ending of "page-5_7".
			Hashtable link = new Hashtable(2);
			link.put("url", new StringBuffer("http://vk.com/page-").append(hash.get("gid")).append('_').append(hash.get("pid")).toString());
			link.put("title", hash.get("title"));
			value = new LinkAttachment(link);
		} else if ("poll".equals(type)) {
			value = new Poll(hash, ownerId);
		} else if ("note".equals(type)) {
			value = new Note(hash);
		} else if ("doc".equals(type)) {
			value = new DocItem(hash);
		} else if ("app".equals(type)) {
			// An app keeps only its name string, so hasItem reports false and getItem returns
			// null.
			value = (String) hash.get("app_name");
		} else if ("wall".equals(type)) {
			value = new Post(hash);
		}
		// A type with no branch here leaves the value null.
		return value;
	}

	public Attachment(AudioItem audio) {
		this("audio", audio);
	}

	public Attachment(Photo photo) {
		this("photo", photo);
	}

	public Attachment(DocItem doc) {
		this("doc", doc);
	}

	public Attachment(String type, String text) {
		this(type, (Object) text);
	}

	private Attachment(String type, Object object) {
		// A string or null value gives id and owner id 0.
		super((object instanceof DataItem) ? ((DataItem) object).getId() : 0,
				(object instanceof DataItem) ? ((DataItem) object).getOwnerId() : 0);
		this.type = type;
		this.value = object;
	}

	public final String getText() {
		// Values with no branch here, such as photos, graffiti and wall posts, give null text.
		if (value instanceof Poll) {
			return ((Poll) value).getQuestion();
		} else if (value instanceof AudioItem) {
			return ((AudioItem) value).getDisplayName();
		} else if (value instanceof Note) {
			return ((Note) value).getTitle();
		} else if (value instanceof DocItem) {
			return ((DocItem) value).describe();
		} else if (value instanceof LinkAttachment) {
			return ((LinkAttachment) value).getTitle();
		} else if (value instanceof String) {
			return (String) value;
		} else {
			return null;
		}
	}

	public final String getType() {
		return type;
	}

	public final boolean hasItem() {
		return !(value instanceof String)
			&& (value != null);
	}

	public final void update(Hashtable profiles, Hashtable additionalInfo, Vector idsToGet) {
		// Only a post passes idsToGet on; any other DataItem is updated with null in its place.
		if (value instanceof Post) {
			((Post) value).update(profiles, additionalInfo, idsToGet);
		} else if (value instanceof DataItem) {
			((DataItem) value).update(profiles, additionalInfo, null);
		}
	}

	public final DataItem getItem() {
		return (value instanceof DataItem) ? (DataItem) value : null;
	}

}
