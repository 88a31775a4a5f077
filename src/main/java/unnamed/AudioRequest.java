/*
 * Root of the audio calls, prefixing each method with "audio."; the no-argument form is
 * "audio.getLyrics", filled in by withLyricsId.
 */
package unnamed;

public class AudioRequest extends ApiCall {
	public AudioRequest(String method) {
		super("audio." + method);
	}

	private AudioRequest(byte unused) {
		this("getLyrics");
	}

	public AudioRequest withLyricsId(int lyricsId) {
		return (AudioRequest) putParam("lyrics_id", lyricsId);
	}

	AudioRequest() {
		this((byte) 0);
	}
}
