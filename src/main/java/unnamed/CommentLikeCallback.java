package unnamed;

import java.util.Hashtable;

final class CommentLikeCallback implements ResponseListener
{
	private final CommentMenuListener owner;
	private final int mode;

	CommentLikeCallback(final CommentMenuListener owner, final int mode)
	{
		this.owner = owner;
		this.mode = mode;
	}

	public void onResult(final ApiRequest response, final Object result)
	{
		Hashtable response0;
		if ((response0 = BoundedBuffer.toHashtable(result)) != null)
		{
			CommentNode.commentOf(CommentMenuListener.ownerOf(owner)).setLikeCount(
					BoundedBuffer.toInt(response0.get("likes"),
					CommentNode.commentOf(CommentMenuListener.ownerOf(owner)).getLikeCount()));
			CommentNode.commentOf(CommentMenuListener.ownerOf(owner)).setLikedByMe(mode == 0);
		}
		CommentMenuListener.nextOf(owner).onResult(response, IntEventListener.ONE);
	}
}
