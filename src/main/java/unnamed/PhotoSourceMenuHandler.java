package unnamed;

// A PickListener that dispatches the photo-source menu selection.
final class PhotoSourceMenuHandler implements PickListener {
	private final User user;
	private final int photoId;

	/**
	 * Creates a handler that dispatches the photo-source menu selection.
	 *
	 * @param user    the user whose photos to show
	 * @param photoId the ID the photo requests are made for
	 */
	PhotoSourceMenuHandler(User user, int photoId) {
		this.user = user;
		this.photoId = photoId;
	}

	public final void onPick(Dialog menu, int command, int x, int y) {
		switch (command) {
			case -40: {
				new PhotoListPanel(user, new UserPhotosRequest(photoId, "getAll")).open();
				break;
			}
			case -41: {
				new PhotoListPanel(photoId, "getUserPhotos").open();
				break;
			}
			case -43: {
				new PhotoListPanel(user, new GroupsRequest(photoId)).open();
				break;
			}
		}
	}
}
