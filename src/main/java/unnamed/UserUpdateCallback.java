package unnamed;

// An IntEventListener that rebuilds a single photo list item.
final class UserUpdateCallback extends IntEventListener {
	private final RangeItem source;
	private final PhotoListPanel owner;

	UserUpdateCallback(PhotoListPanel owner, RangeItem source) {
		this.owner = owner;
		this.source = source;
	}

	public final void onEvent(ApiRequest request) {
		ItemLayout list = PhotoListPanel.getList(owner);
		Widget newItem = PhotoListPanel.fetchItem(source, owner);
		list.setItem(newItem);
	}
}
