/*
 * An "audio.add" call carrying the audio id ("aid"), owner id ("oid") and group id ("gid"); each
 * setter returns this type so calls can chain.
 */
package unnamed;

public final class AudioAddRequest extends AudioSearchRequest {
	private AudioAddRequest(byte unused) {
		super("add");
	}

	public final AudioAddRequest withGroupId(int groupId) {
		return (AudioAddRequest) putParam("gid", groupId);
	}

	public final AudioAddRequest setAudioId(int audioId) {
		return (AudioAddRequest) withAudioId(audioId);
	}

	public final AudioAddRequest setOwnerId(int ownerId) {
		return (AudioAddRequest) withOwnerId(ownerId);
	}

	AudioAddRequest() {
		this((byte) 0);
	}
}
