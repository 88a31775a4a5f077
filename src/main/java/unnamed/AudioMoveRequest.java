/*
 * Audio calls that carry album parameters; used directly it is "audio.moveToAlbum", taking a
 * string of audio ids and a target album, and subclasses reuse its protected setters for title,
 * group and album.
 */
package unnamed;

public class AudioMoveRequest extends AudioRequest {
	public AudioMoveRequest(String method) {
		super(method);
	}

	protected final AudioMoveRequest withGroupId(int groupId) {
		return (AudioMoveRequest) putParam("gid", groupId);
	}

	protected final AudioMoveRequest withTitle(String title) {
		return (AudioMoveRequest) putParam("title", title);
	}

	protected final AudioMoveRequest withAlbumId(int albumId) {
		return (AudioMoveRequest) putParam("album_id", albumId);
	}

	private AudioMoveRequest(byte unused) {
		super("moveToAlbum");
	}

	public AudioMoveRequest withAudioIds(String audioIds) {
		return (AudioMoveRequest) putParam("aids", audioIds);
	}

	/**
	 * Writes the same "album_id" key as withAlbumId.
	 */
	public AudioMoveRequest withTargetAlbumId(int targetAlbumId) {
		return (AudioMoveRequest) putParam("album_id", targetAlbumId);
	}

	AudioMoveRequest() {
		this((byte) 0);
	}
}
