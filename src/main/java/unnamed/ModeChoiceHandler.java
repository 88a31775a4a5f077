package unnamed;

// A PickListener that handles the photo-source mode choice menu.
final class ModeChoiceHandler implements PickListener {
	private final PhotoListPanel owner;
	private final int albumId;

	/**
	 * Creates a handler that responds to the mode choice menu.
	 *
	 * @param owner   the PhotoListPanel that owns this handler
	 * @param albumId the album ID chosen in the list
	 */
	ModeChoiceHandler(PhotoListPanel owner, int albumId) {
		this.owner = owner;
		this.albumId = albumId;
	}

	/**
	 * Command 0 opens the album's photos. Any other command starts an upload into that album.
	 */
	public final void onPick(Dialog menu, int command, int x, int y) {
		if (command == 0) {
			new PhotoListPanel(new ListRequest(owner.getId(), albumId)).open();
			return;
		}
		new FileUploader(UploadType.withSource(FileUploader.ALBUM_PHOTO, PhotosRequests.newUploadServerRequest().withUploadAlbumId(albumId))).start();
	}
}
