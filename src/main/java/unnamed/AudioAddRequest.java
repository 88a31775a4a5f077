package unnamed;

public final class AudioAddRequest extends AudioSearchRequest {
	private AudioAddRequest(byte unused) {
		super("add");
	}

	public final AudioAddRequest withGroupId(int groupId) {
		return (AudioAddRequest) putParam("gid", groupId);
	}

	public final AudioAddRequest withAudioId2(int audioId) {
		return (AudioAddRequest) withAudioId(audioId);
	}

	public final AudioAddRequest withOwnerId2(int ownerId) {
		return (AudioAddRequest) withOwnerId(ownerId);
	}

	AudioAddRequest() {
		this((byte) 0);
	}
}
