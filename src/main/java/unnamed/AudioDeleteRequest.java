/*
 * An "audio.delete" call whose two setters fill "aid" and "oid" through AudioSearchRequest's
 * protected helpers and return this type for chaining.
 */
package unnamed;

public final class AudioDeleteRequest extends AudioSearchRequest {
	private AudioDeleteRequest(byte unused) {
		super("delete");
	}

	public final AudioDeleteRequest setAudioId(int audioId) {
		return (AudioDeleteRequest) withAudioId(audioId);
	}

	public final AudioDeleteRequest setOwnerId(int ownerId) {
		return (AudioDeleteRequest) withOwnerId(ownerId);
	}

	AudioDeleteRequest() {
		this((byte) 0);
	}
}
