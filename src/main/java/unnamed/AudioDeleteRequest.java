package unnamed;

public final class AudioDeleteRequest extends AudioSearchRequest {
	private AudioDeleteRequest(byte unused) {
		super("delete");
	}

	public final AudioDeleteRequest withAudioId2(int audioId) {
		return (AudioDeleteRequest) withAudioId(audioId);
	}

	public final AudioDeleteRequest withOwnerId2(int ownerId) {
		return (AudioDeleteRequest) withOwnerId(ownerId);
	}

	AudioDeleteRequest() {
		this((byte) 0);
	}
}
