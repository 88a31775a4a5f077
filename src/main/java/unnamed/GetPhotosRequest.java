/*
 * Builds a "get" call on AudioOwnerRequest. The owner id goes through withGroupOrUserId, the id
 * list is sent as "aids" and the album as "album_id". Setters cast back so calls chain.
 */
package unnamed;

public final class GetPhotosRequest extends AudioOwnerRequest {
	private GetPhotosRequest(byte unused) {
		super("get");
	}

	public final GetPhotosRequest setOwnerId(int ownerId) {
		return (GetPhotosRequest) withGroupOrUserId(ownerId);
	}

	public final GetPhotosRequest setAudioIds(String audioIds) {
		return (GetPhotosRequest) putParam("aids", audioIds);
	}

	public final GetPhotosRequest setAlbumId(int albumId) {
		return (GetPhotosRequest) putParam("album_id", albumId);
	}

	GetPhotosRequest() {
		this((byte) 0);
	}
}
