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
		// A result equal to IntEventListener.ONE rebuilds only this comment's item. Any other
		// result goes to the panel's normal handling.
		if (IntEventListener.ONE.equals(result)) {
			PhotoLikesPanel.getListView(owner).setItem(PhotoLikesPanel.buildItem(owner, item));
		} else {
			owner.onResult(request, result);
		}
	}
}
