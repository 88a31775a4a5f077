/*
 * Holds a document's title, URL and size as read from a server table, using "did" as its id.
 * parseAll maps each vector element to one document and returns an empty array for null. describe
 * builds a line made of the formatted size in brackets, a space and the title.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class DocItem extends DataItem {

	private final String url;
	private final String title;
	private final int size;

	/** Converts VK API search response to a document array. */
	public static DocItem[] parseAll(Vector response) {
		if (response != null) {
			DocItem[] docs = new DocItem[response.size()];
			for (int i = docs.length - 1; i >= 0; i--) {
				docs[i] = new DocItem((Hashtable) response.elementAt(i));
			}
			return docs;
		} else {
			return new DocItem[0];
		}
	}

	/** Constructs a document from the VK API server response. */
	public DocItem(Hashtable response) {
		super(BoundedBuffer.toInt(response.get("did"), 0), BoundedBuffer.toInt(response.get("owner_id"), 0));
		title = (String) response.get("title");
		size = BoundedBuffer.toInt(response.get("size"), 0);
		url = (String) response.get("url");
	}

	public final String describe() {
		final StringBuffer fileInfo = new StringBuffer()
				.append('[').append(BoundedBuffer.formatSize(size)).append(']')
				.append(' ');
		fileInfo.append(title);
		return fileInfo.toString();
	}

	public final String getUrl() {
		return url;
	}

	public final String getTitle() {
		return title;
	}

	/**
	 * The size is stored as an int and widened to long here.
	 */
	public final long getSize() {
		return size;
	}

}
