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
		// Rebuilds only the edited item's widget from its source.
		PhotoListPanel.getList(owner).setItem(PhotoListPanel.buildItem(source, owner));
	}
}
