package unnamed;

/**
 * Where an upload goes: the call that gives the upload server, the call that saves what was uploaded, the form
 * field the file is sent in and the kind of file the file browser offers (2 images, 4 documents).
 */
public final class UploadType {

	final ApiCall server;
	final ApiCall save;
	final String field;
	final int browserMode;

	/**
	 * browserMode is 2 for images and 4 for documents.
	 */
	UploadType(ApiCall server, ApiCall save, String field, int browserMode) {
		this.server = server;
		this.save = save;
		this.field = field;
		this.browserMode = browserMode;
	}

	/** The same upload, with the upload server asked of @server (e.g. one for a given album). */
	public static UploadType withSource(UploadType type, ApiCall server) {
		// Keeps the save call, field and browser mode; only the server call changes.
		return new UploadType(server, type.save, type.field, type.browserMode);
	}
}
