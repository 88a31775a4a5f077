package unnamed;

// An IntEventListener that refreshes the list when a photo's album changes.
final class PhotoChangeCallback extends IntEventListener {


	private final int albumId;
	private final PhotoMenuListener listener;

	PhotoChangeCallback(PhotoMenuListener listener, int albumId) {
		this.listener = listener;
		this.albumId = albumId;
	}

	public final void onEvent(ApiRequest request) {
		// Refreshes the list only when the photo's album differs from the id captured when this
		// callback was created.
		if (albumId != PhotoMenuListener.getPhoto(listener).getAlbumId()) {
			PhotoMenuListener.getOwner(listener).refresh();
		}
	}
}
