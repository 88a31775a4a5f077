package unnamed;

import java.util.Hashtable;

// A ResponseListener that processes the like/unlike API response.
final class LikeStatusCallback implements ResponseListener {

	private final PhotoActionListener owner;
	private final int action;

	/**
	 * Creates a callback for the like/unlike action.
	 *
	 * @param owner  the PhotoActionListener that initiated the like/unlike
	 * @param action the action item counter (0 = unlike, 1 = like)
	 */
	LikeStatusCallback(PhotoActionListener owner, int action) {
		this.owner = owner;
		this.action = action;
	}

	public final void onResult(ApiRequest request, Object result) {
		Hashtable response;
		// Only a Hashtable response updates the panel. Any other result leaves the count and liked
		// flag as they were. The liked flag follows the requested action: 1 sets it, 0 clears it.
		if ((response = BoundedBuffer.toHashtable(result)) != null) {
			// Update like count from server response, fallback to current
			PhotoLikesPanel.setLikeCount(PhotoActionListener.getOwner(owner),
					BoundedBuffer.toInt(response.get("likes"),
							PhotoLikesPanel.getPhoto(PhotoActionListener.getOwner(owner)).getLikes()));
			// Update liked flag
			PhotoLikesPanel.setLiked(PhotoActionListener.getOwner(owner), action != 0);
			// Write back to the photo item
			PhotoLikesPanel.getPhoto(PhotoActionListener.getOwner(owner)).setLikes(PhotoLikesPanel.getLikeCount(PhotoActionListener.getOwner(owner)));
			// Refresh the like indicator label
			PhotoLikesPanel.refreshLabel(PhotoActionListener.getOwner(owner));
		}
	}
}
