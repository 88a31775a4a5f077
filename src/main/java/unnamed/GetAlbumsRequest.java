/*
 * Builds the getAlbums call through AudioOwnerRequest, with chaining setters for owner, offset and
 * count; setOwnerId hands the id to withGroupOrUserId.
 */
package unnamed;

public final class GetAlbumsRequest extends AudioOwnerRequest {
	/**
	 * The byte argument only sets this private constructor apart from the package-private one,
	 * which passes 0.
	 */
	private GetAlbumsRequest(byte unused) {
		super("getAlbums");
	}

	public final GetAlbumsRequest setOwnerId(int ownerId) {
		return (GetAlbumsRequest) withGroupOrUserId(ownerId);
	}

	public final GetAlbumsRequest withOffset(int offset) {
		return (GetAlbumsRequest) setOffset(offset);
	}

	public final GetAlbumsRequest withCount(int count) {
		return (GetAlbumsRequest) setCount(count);
	}

	GetAlbumsRequest() {
		this((byte) 0);
	}
}
