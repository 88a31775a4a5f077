package unnamed;

// A PickListener that dispatches the photo-source menu selection.
final class PhotoSourceMenuHandler implements PickListener {
	private final User user;
	private final int ownerId;

	/**
	 * Creates a handler that dispatches the photo-source menu selection.
	 *
	 * @param user    the user whose photos to show
	 * @param ownerId the user or group the photo requests are made for
	 */
	PhotoSourceMenuHandler(User user, int ownerId) {
		this.user = user;
		this.ownerId = ownerId;
	}

	public final void onPick(Dialog menu, int command, int x, int y) {
		// Commands match the labels built in PhotoListPanel.show. -41 does not pass the user
		// along. Unknown commands do nothing.
		switch (command) {
			case -40: {
				new PhotoListPanel(user, new UserPhotosRequest(ownerId, "getAll")).open();
				break;
			}
			case -41: {
				new PhotoListPanel(ownerId, "getUserPhotos").open();
				break;
			}
			case -43: {
				new PhotoListPanel(user, new GroupsRequest(ownerId)).open();
				break;
			}
		}
	}
}
