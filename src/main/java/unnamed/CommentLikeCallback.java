package unnamed;

import java.util.Hashtable;

/**
 * Handles the reply to a like or unlike request on a comment. It updates the comment's like count
 * and liked flag from a table result, then notifies the menu's next listener in every case.
 */
final class CommentLikeCallback implements ResponseListener
{
	private final CommentMenuListener owner;
	private final int action;

	CommentLikeCallback(final CommentMenuListener owner, final int action)
	{
		this.owner = owner;
		this.action = action;
	}

	public void onResult(final ApiRequest request, final Object result)
	{
		Hashtable counts;
		if ((counts = BoundedBuffer.toHashtable(result)) != null)
		{
			CommentNode.commentOf(CommentMenuListener.ownerOf(owner)).setLikeCount(
					BoundedBuffer.toInt(counts.get("likes"),
					CommentNode.commentOf(CommentMenuListener.ownerOf(owner)).getLikeCount()));
			// Action 0 is the like request, since setLike was sent true for it, so the flag
			// becomes true; action 1 clears it.
			CommentNode.commentOf(CommentMenuListener.ownerOf(owner)).setLikedByMe(action == 0);
		}
		CommentMenuListener.nextOf(owner).onResult(request, IntEventListener.ONE);
	}
}
