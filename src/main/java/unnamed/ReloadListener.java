package unnamed;

// A ResponseListener that replaces a single comment item in the list.
final class ReloadListener implements ResponseListener {
	private final PhotoLikesPanel owner;
	private final CommentNode item;

	/**
	 * Creates a listener that replaces a single comment node on success.
	 *
	 * @param owner the PhotoLikesPanel panel that owns the item list
	 * @param node  the CommentNode whose item will be replaced
	 */
	ReloadListener(PhotoLikesPanel owner, CommentNode node) {
		this.owner = owner;
		this.item = node;
	}

	public final void onResult(ApiRequest request, Object result) {
		if (IntEventListener.ONE.equals(result)) {
			ItemListView list = PhotoLikesPanel.getActionQueue(owner);
			Widget newItem = PhotoLikesPanel.fetchItem(owner, item);
			list.setItem(newItem);
		} else {
			owner.onResult(request, result);
		}
	}
}
