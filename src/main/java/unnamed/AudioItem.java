package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/** Audio item. */
public final class AudioItem extends DataItem {

	private int duration;
	private String title;
	private String artist;
	private String url;
	private String lyrics;
	private int lyricsId;
	private int albumId;

	/** Converts VK API search response to a title array. */
	public static AudioItem[] parseAll(Vector response) {
		if (response != null) {
			AudioItem[] audio = new AudioItem[response.size()];
			for (int i = audio.length - 1; i >= 0; i--) {
				audio[i] = new AudioItem((Hashtable) response.elementAt(i));
			}
			return audio;
		} else {
			return new AudioItem[0];
		}
	}

	/** Constructs an audio title from the VK API server response. */
	public AudioItem(Hashtable response) {
		super(BoundedBuffer.toInt(response.get("aid"), 0), BoundedBuffer.toInt(response.get("owner_id"), 0));
		load(response);
	}

	/** Loads information from a response. */
	public final void load(Hashtable response) {
		artist = (String) response.get("artist");
		// Falls back to "performer" when "artist" is absent.
		if (artist == null) {
			artist = (String) response.get("performer");
		}
		title = (String) response.get("title");
		duration = BoundedBuffer.toInt(response.get("duration"), 0);
		url = (String) response.get("url");
		// A missing lyrics_id becomes -1, not 0.
		lyricsId = BoundedBuffer.toInt(response.get("lyrics_id"), -1);
		albumId = BoundedBuffer.toInt(response.get("album"), 0);
	}

	/**
	 * Hash and equality use only id and ignore owner, so two audios with the same id are equal;
	 * equal ids give equal hashes.
	 */
	public final int hashCode() {
		return 259 + id;
	}

	public final boolean equals(Object o) {
		if (o instanceof AudioItem) {
			return id == ((AudioItem) o).id;
		} else {
			// For non-audio objects the DataItem equality applies.
			return super.equals(o);
		}
	}

	/** Returns the URL of the audio stream. */
	public final String getUrl() {
		return url;
	}

	/** Returns the artist of the title. */
	public final String getArtist() {
		return artist;
	}

	/** Returns the name of the audio title. */
	public final String getTitle() {
		return title;
	}

	/** Formats the information about the audio item into a string. */
	public final String getDisplayName() {
		// E.g. duration 125 gives minutes 2 and seconds 5 (passed to padTwoDigits), then "artist -
		// title"; a null artist prints as "null".
		final StringBuffer result = new StringBuffer().append('[');
		result.append(duration / 60).append(':');
		result.append(RecordStoreWrapper.padTwoDigits((long) (duration % 60)));
		result.append(']').append(' ');
		result.append(artist);
		result.append(' ').append('-').append(' ').append(title);
		return result.toString();
	}

	/**
	 * Set only through setLyrics; load never fills it.
	 */
	public final String getLyrics() {
		return lyrics;
	}

	public final int getAlbumId() {
		return albumId;
	}

	public final int getLyricsId() {
		return lyricsId;
	}

	public final void setLyrics(String lyrics) {
		this.lyrics = lyrics;
	}

	public final void setArtist(String value) {
		artist = value;
	}

	public final void setTitle(String value) {
		title = value;
	}

}
