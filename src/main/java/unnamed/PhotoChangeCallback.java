package unnamed;

// An IntEventListener that refreshes the list when a photo's album changes.
final class PhotoChangeCallback extends IntEventListener {


	private final int photoId;
	private final PhotoMenuListener listener;

	PhotoChangeCallback(PhotoMenuListener listener, int photoId) {
		this.listener = listener;
		this.photoId = photoId;
	}

	public final void onEvent(ApiRequest request) {
		if (photoId != PhotoMenuListener.getPhoto(listener).getAlbumId()) {
			PhotoMenuListener.getOwner(listener).refresh();
		}
	}
}
