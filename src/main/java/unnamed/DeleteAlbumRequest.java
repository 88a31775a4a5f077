/*
 * Builds a "deleteAlbum" call on AudioMoveRequest. Each setter casts the base helper's result back
 * to this type so calls can chain.
 */
package unnamed;

public final class DeleteAlbumRequest extends AudioMoveRequest {
	private DeleteAlbumRequest(byte unused) {
		super("deleteAlbum");
	}

	public final DeleteAlbumRequest setAlbumId(int albumId) {
		return (DeleteAlbumRequest) withAlbumId(albumId);
	}

	public final DeleteAlbumRequest setGroupId(int groupId) {
		return (DeleteAlbumRequest) withGroupId(groupId);
	}

	DeleteAlbumRequest() {
		this((byte) 0);
	}
}
