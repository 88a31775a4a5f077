/*
 * Reuses WallRequest's comment parsing but fetches the comments of a note, given by note id and
 * owner id.
 */
package unnamed;

import renbebex.Renbebex;

public final class NewsRequest extends WallRequest {
	private final int noteId;

	public NewsRequest(int ownerId, int nid) {
		super(ownerId, 0);
		noteId = nid;
	}

	public final void fetchRange(int offset, int limit) {
		Renbebex.getVK().getNoteComments(this, noteId, id, offset, limit);
	}
}
