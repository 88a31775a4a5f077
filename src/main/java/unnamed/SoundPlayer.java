/*
 * Plays one sound resource through MMAPI, creating the Player lazily on first play and releasing
 * it when sounds are switched off. The media type comes from the path's extension. play and
 * releasePlayer both lock on the path string, so their calls on one instance do not interleave.
 * Static factories that build the audio API requests sit alongside.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import renbebex.OptionStore;
import renbebex.Strings;

public class SoundPlayer {
	private Player player;
	private String path;
	private String type;

	public SoundPlayer() {
	}

	public static GetPhotosRequest createGetRequest() {
		return new GetPhotosRequest();
	}

	public static AudioSearchRequest createSearchRequest() {
		return new AudioSearchRequest();
	}

	public static AudioRequest createGetLyricsRequest() {
		return new AudioRequest();
	}

	public static AudioAddRequest createAddRequest() {
		return new AudioAddRequest();
	}

	public static AudioDeleteRequest createDeleteRequest() {
		return new AudioDeleteRequest();
	}

	public static EditAudioRequest createEditRequest() {
		return new EditAudioRequest();
	}

	public static GetAlbumsRequest createGetAlbumsRequest() {
		return new GetAlbumsRequest();
	}

	public static AlbumAddRequest createAddAlbumRequest() {
		return new AlbumAddRequest();
	}

	public static EditAlbumRequest createEditAlbumRequest() {
		return new EditAlbumRequest();
	}

	public static DeleteAlbumRequest createDeleteAlbumRequest() {
		return new DeleteAlbumRequest();
	}

	public static AudioMoveRequest createMoveToAlbumRequest() {
		return new AudioMoveRequest();
	}

	public static ApiCall createGetUploadServer() {
		return new AudioRequest("getUploadServer");
	}

	public static ApiCall createSave() {
		return new AudioRequest("save");
	}

	public SoundPlayer(String path, byte unused) {
		this(path);
	}

	public SoundPlayer(String path) {
		if (path == null)
			throw new IllegalArgumentException("[SoundPlayer] path is null");

		this.path = path;
		String extension = null;
		int extensionStart;

		// Only a dot after the first character counts, so ".wav" gives a null extension and
		// "a.MP3" gives "mp3".
		if ((extensionStart = path.lastIndexOf('.')) > 0)
			extension = path.substring(extensionStart + 1).toLowerCase();

		this.type = BoundedBuffer.mimeTypeOf(extension);
	}

	public boolean play() {
		// Returns false when sounds are off, no player could be made, or it is already playing;
		// otherwise true, even if starting failed.
		synchronized (path) {
			// option 2 switches sounds on
			if (!OptionStore.getBool(2)) {
				releasePlayer();
				return false;
			}

			if (player == null) {
				releasePlayer();
				try {
					// Every creation failure is logged; only MediaException and IOException also
					// raise an alert for the user.
					player = Manager.createPlayer(path.getClass().getResourceAsStream(path), type);
				} catch (Exception e) {
					ApiLog.log("Sound player: " + e.getMessage());
					if (e instanceof MediaException || e instanceof IOException) {
						DisplayManager.showAlert(Strings.getString(87));
					}
				}
			}

			if (player == null) {
				return false;
			}

			try {
				if (player.getState() == Player.STARTED) {
					return false;
				}

				// Realize, volume and prefetch run once, while the player is still unrealized;
				// getControl needs a realized player.
				if (player.getState() == Player.UNREALIZED) {
					player.realize();
					// option 3 holds the volume level
					((VolumeControl) player.getControl("VolumeControl")).setLevel(OptionStore.getByte(3));
					player.prefetch();
				}
				player.start();
			} catch (MediaException e) {
				ApiLog.log("Sound player: " + e.getMessage());
			} catch (OutOfMemoryError e) {
				Shell.reportOutOfMemory();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}
	}

	private void releasePlayer() {
		synchronized (path) {
			if (player == null)
				return;

			// Stop and deallocate run only for a started player; close then drops it whatever its
			// state.
			if (player.getState() == Player.STARTED) {
				try {
					player.stop();
					player.deallocate();
				} catch (MediaException e) {
					ApiLog.log("Sound player: " + e.getMessage());
				}
			}

			player.close();
			player = null;
		}
	}
}
