/*
 * Audio calls that name a track by audio and owner id; used directly it is "audio.search", whose
 * query, offset and count setters return this type for chaining.
 */
package unnamed;

public class AudioSearchRequest extends AudioRequest {
	public AudioSearchRequest(String method) {
		super(method);
	}

	protected final AudioSearchRequest withAudioId(int audioId) {
		return (AudioSearchRequest) putParam("aid", audioId);
	}

	protected final AudioSearchRequest withOwnerId(int ownerId) {
		return (AudioSearchRequest) putParam("oid", ownerId);
	}

	private AudioSearchRequest(byte unused) {
		super("search");
	}

	public AudioSearchRequest withQuery(String query) {
		return (AudioSearchRequest) putParam("q", query);
	}

	/**
	 * Offset and count go through ApiCall's own setOffset and setCount rather than a key named
	 * here.
	 */
	public AudioSearchRequest withOffset(int offset) {
		return (AudioSearchRequest) setOffset(offset);
	}

	public AudioSearchRequest withCount(int count) {
		return (AudioSearchRequest) setCount(count);
	}

	AudioSearchRequest() {
		this((byte) 0);
	}
}
