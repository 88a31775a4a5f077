package unnamed;

import java.util.Hashtable;

import renbebex.Renbebex;

/**
 * Uploads a file: asks for an upload server, POSTs the file there as multipart, saves the upload with the
 * matching call and hands the saved object (a list holding it) to the listener.
 */
public final class FileUploader implements PathListener, ResponseListener {

	/** A photo for a message. */
	public static final UploadType MESSAGE_PHOTO = new UploadType(PhotosRequests.newMessagesUploadServerRequest(),
			PhotosRequests.newSaveMessagesPhotoRequest(), "photo", 2);
	/** A photo for an album (given with {@link UploadType#withSource}). */
	public static final UploadType ALBUM_PHOTO = new UploadType(PhotosRequests.newUploadServerRequest(),
			PhotosRequests.newSaveRequest(), "file1", 2);
	/** A document for the user's documents. */
	public static final UploadType DOCUMENT = new UploadType(new ApiCall("docs.getUploadServer"),
			new ApiCall("docs.save"), "file", 4);
	/** A document to attach to a message or a post. */
	public static final UploadType ATTACHED_DOCUMENT = new UploadType(new ApiCall("docs.getWallUploadServer"),
			new ApiCall("docs.save"), "file", 4);

	private final UploadType type;
	private final ResponseListener listener;
	private String path;
	/**
	 * This is false while waiting for the upload server. It becomes true once the file has been
	 * posted, so the next result is the save call's answer. It is never cleared, which makes each
	 * uploader good for one upload only.
	 */
	private boolean saving;

	/**
	 * Without a path the file browser opens first. Without a listener the saved result is dropped.
	 */
	public FileUploader(UploadType type) {
		this(type, null, null);
	}

	/** An upload of the file at @path (a file:/// URL). */
	public FileUploader(UploadType type, String path, ResponseListener listener) {
		this.type = type;
		this.path = path;
		this.listener = listener;
	}

	/** Starts the upload; without a file, the user picks one first. */
	public void start() {
		if (path == null) {
			// This object is passed as the PathListener, so the chosen file continues the upload
			// through onPathSelected.
			new FileBrowser(type.browserMode, this).show();
		} else {
			onPathSelected(path);
		}
	}

	public void onPathSelected(String path) {
		this.path = path;
		Renbebex.getVK().executeRequest(this, type.server);
	}

	/**
	 * The first result is the server's Hashtable carrying "upload_url". The upload's returned
	 * Hashtable goes straight into a copy of the save call.
	 */
	public void onResult(ApiRequest request, Object result) {
		if (saving) {
			if (listener != null) {
				listener.onResult(request, result);
			}
			return;
		}
		saving = true;
		final Object uploaded = Renbebex.getVK().getServer().upload((String) ((Hashtable) result).get("upload_url"),
				type.field, path);
		Renbebex.getVK().executeRequest(this, type.save.copyWith((Hashtable) uploaded));
	}
}
