/*
 * Builds an "edit" call on AudioSearchRequest. The audio and owner ids go through the base class's
 * helpers. Artist, title and text are put as parameters of those same names. Every setter casts
 * the result back to this type, so settings can be chained in one expression.
 */
package unnamed;

public final class EditAudioRequest extends AudioSearchRequest {
	private EditAudioRequest(byte unused) {
		super("edit");
	}

	public final EditAudioRequest setAudioId(int audioId) {
		return (EditAudioRequest) withAudioId(audioId);
	}

	public final EditAudioRequest setOwnerId(int ownerId) {
		return (EditAudioRequest) withOwnerId(ownerId);
	}

	public final EditAudioRequest setArtist(String artist) {
		return (EditAudioRequest) putParam("artist", artist);
	}

	public final EditAudioRequest setTitle(String title) {
		return (EditAudioRequest) putParam("title", title);
	}

	public final EditAudioRequest setText(String text) {
		return (EditAudioRequest) putParam("text", text);
	}

	EditAudioRequest() {
		this((byte) 0);
	}
}
