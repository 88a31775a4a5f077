package unnamed;

import renbebex.Renbebex;

// An ItemListener that handles photo action menu selections.
final class PhotoActionListener implements ItemListener {
	private final PhotoLikesPanel owner;

	/**
	 * Creates a listener that handles user interactions with the photo action menu.
	 *
	 * @param owner the PhotoLikesPanel that owns this listener
	 */
	PhotoActionListener(PhotoLikesPanel owner) {
		this.owner = owner;
	}

	public final void onItemActivated(ItemListView list, Widget control, int index, int cx, int cy, int w, int h, boolean touched) {
		// The menu is dismissed before the choice is acted on.
		DisplayManager.dismiss(list);
		int action;
		// These ids match the buttons PhotoLikesPanel adds: 0 unlike, 1 like, 2 list likers. Any
		// other id also opens the likers list.
		switch (action = ((Label)control).getActionId()) {
			case 0:
			case 1: {
				// The callback gets the same action, so the local liked flag matches the request
				// sent.
				Renbebex.getVK().setLike(new LikeStatusCallback(this, action), "photo", PhotoLikesPanel.getPhoto(owner).getId(), owner.getId(), action != 0);
				break;
			}
			default: {
				new FriendListScreen(new LikesRequest(owner.getId(), "photo", PhotoLikesPanel.getPhoto(owner).getId())).open();
			}
		}
	}

	public final void onItemLongPressed(ItemListView list, Widget control, int index, int cx, int cy, int w, int h) {
	}

	static PhotoLikesPanel getOwner(PhotoActionListener listener) {
		return listener.owner;
	}
}
