/*
 * Builds an "editAlbum" call on AudioMoveRequest. The title, album id and group id go through the
 * base class's helpers, and each result is cast back to this type so calls chain.
 */
package unnamed;

public final class EditAlbumRequest extends AudioMoveRequest {
	private EditAlbumRequest(byte unused) {
		super("editAlbum");
	}

	public final EditAlbumRequest setTitle(String title) {
		return (EditAlbumRequest) withTitle(title);
	}

	public final EditAlbumRequest setAlbumId(int albumId) {
		return (EditAlbumRequest) withAlbumId(albumId);
	}

	public final EditAlbumRequest setGroupId(int groupId) {
		return (EditAlbumRequest) withGroupId(groupId);
	}

	EditAlbumRequest() {
		this((byte) 0);
	}
}
