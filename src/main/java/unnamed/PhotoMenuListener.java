package unnamed;

// An ItemListener for a photo action menu inside PhotoListPanel.
final class PhotoMenuListener implements ItemListener {
	private final PhotoListPanel owner;
	private final Photo photo;

	/**
	 * Creates a listener that dispatches actions for a single photo menu.
	 *
	 * @param owner the PhotoListPanel that owns this menu
	 * @param photo the photo whose menu was opened
	 */
	PhotoMenuListener(PhotoListPanel owner, Photo photo) {
		this.owner = owner;
		this.photo = photo;
	}

	public final void onItemLongPressed(ItemListView list, Widget control, int index, int cx, int cy, int w, int h) {
	}

	/**
	 * Ids come from PhotoListPanel's dialog: -1 full image, 0 detail screen, 5 LocalSearch.
	 * Anything else (1, 2) composes with the photo attached, and only 2 passes true.
	 */
	public final void onItemActivated(ItemListView list, Widget control, int index, int cx, int cy, int w, int h, boolean touched) {
		int action;
		if ((action = ((Label)control).getActionId()) == -1) {
			DisplayManager.show(new ScrollPanel(new RemoteImage(photo.getBigUrl())));
			return;
		}
		if (action == 0) {
			new PhotoLikesPanel(photo, photo.getOwnerId()).open();
			return;
		}
		if (action == 5) {
			// Only this branch dismisses the menu.
			DisplayManager.dismiss(list);
			// The album id is captured first so PhotoChangeCallback can tell whether it changed.
			int albumId = photo.getAlbumId();
			DisplayManager.show(new LocalSearch(photo, owner.getId(), PhotoListPanel.isTagged(owner), new PhotoChangeCallback(this, albumId)));
			return;
		}
		DisplayManager.show(ComposeScreen.create(new Attachment(photo), action == 2));
	}

	static Photo getPhoto(PhotoMenuListener listener) {
		return listener.photo;
	}

	static PhotoListPanel getOwner(PhotoMenuListener listener) {
		return listener.owner;
	}
}
