package unnamed;

// A PickListener that handles the photo-source mode choice menu.
final class ModeChoiceHandler implements PickListener {
	private final PhotoListPanel owner;
	private final int photoId;

	/**
	 * Creates a handler that responds to the mode choice menu.
	 *
	 * @param owner   the PhotoListPanel that owns this handler
	 * @param photoId the album ID chosen in the list
	 */
	ModeChoiceHandler(PhotoListPanel owner, int photoId) {
		this.owner = owner;
		this.photoId = photoId;
	}

	public final void onPick(Dialog menu, int command, int x, int y) {
		if (command == 0) {
			new PhotoListPanel(new ListRequest(owner.getId(), photoId)).open();
			return;
		}
		new FileUploader(UploadType.withSource(FileUploader.ALBUM_PHOTO, PhotosRequests.newUploadServerRequest().withUploadAlbumId(photoId))).start();
	}
}
