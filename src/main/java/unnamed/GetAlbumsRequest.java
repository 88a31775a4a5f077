package unnamed;

public final class GetAlbumsRequest extends AudioOwnerRequest {
	private GetAlbumsRequest(byte unused) {
		super("getAlbums");
	}

	public final GetAlbumsRequest setAudioId(int ownerId) {
		return (GetAlbumsRequest) withGroupOrUserId(ownerId);
	}

	public final GetAlbumsRequest setAfter(int offset) {
		return (GetAlbumsRequest) setOffset(offset);
	}

	public final GetAlbumsRequest setBefore(int count) {
		return (GetAlbumsRequest) setCount(count);
	}

	GetAlbumsRequest() {
		this((byte) 0);
	}
}
