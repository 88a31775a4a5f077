/*
 * An "audio.addAlbum" call whose setters store the title and group id through the parent's
 * protected helpers and return this type so calls can chain.
 */
package unnamed;

public final class AlbumAddRequest extends AudioMoveRequest {
	private AlbumAddRequest(byte unused) {
		super("addAlbum");
	}

	public final AlbumAddRequest setTitle(String title) {
		return (AlbumAddRequest) withTitle(title);
	}

	public final AlbumAddRequest setGroupId(int groupId) {
		return (AlbumAddRequest) withGroupId(groupId);
	}

	AlbumAddRequest() {
		this((byte) 0);
	}
}
