/*
 * Dispatches picks from the comment menu built by CommentNode.showMenu, where each button's action
 * id selects like, unlike, author menu, liker list or reply. It holds the reply context passed
 * through from showMenu (mode, target, owner id and next listener) so a reply can be started
 * later. It exposes owner and next to CommentLikeCallback through static accessors.
 */
package unnamed;

import renbebex.Renbebex;

final class CommentMenuListener implements ItemListener
{
	private final CommentNode owner;
	private final ResponseListener next;
	private final int mode;
	private final DataItem target;
	private final int ownerId;

	CommentMenuListener(final CommentNode owner,
			final ResponseListener next,
			final int mode,
			final DataItem target,
			final int ownerId)
	{
		this.owner = owner;
		this.next = next;
		this.mode = mode;
		this.target = target;
		this.ownerId = ownerId;
	}

	public void onItemActivated(final ItemListView view, final Widget item, final int code, final int itemX, final int itemY, final int width, final int height, final boolean fromPointer)
	{
		// Only Label items carry an action id, so any other widget is ignored.
		if (!(item instanceof Label))
		{
			return;
		}
		final int option = ((Label) item).getActionId();
		switch (option)
		{
		case 0:
		case 1:
			// Option 0 sends a like and option 1 an unlike. Only these two close the menu, and
			// CommentLikeCallback updates the comment when the reply arrives.
			Renbebex.getVK().setLike(new CommentLikeCallback(this, option),
					"comment", CommentNode.commentOf(owner).getId(), CommentNode.commentOf(owner).getOwnerId(), option == 0);
			DisplayManager.dismiss(view);
			break;
		case 4:
			new ItemMenu(CommentNode.commentOf(owner).getAuthor()).showMenu(itemX, itemY);
			break;
		case 5:
			new FriendListScreen(new LikesRequest(CommentNode.commentOf(owner).getOwnerId(),
					"comment", CommentNode.commentOf(owner).getId())).open();
			break;
		case 6:
			// modes 1, 2 and 3 reply to the comment's author, the others to the comment itself
			if (mode != 2 && mode != 3 && mode != 1)
			{
				CommentNode.sendComment(mode, next, target, ownerId, CommentNode.commentOf(owner).getId());
			}
			else
			{
				CommentNode.sendComment(mode, next, target, ownerId, CommentNode.commentOf(owner).getAuthor().getId());
			}
			break;
		}
	}

	public void onItemLongPressed(final ItemListView view, final Widget item, final int code, final int height, final int itemX, final int itemY, final int width)
	{
	}

	/**
	 * CommentLikeCallback uses this to reach the comment after the request returns.
	 */
	static CommentNode ownerOf(final CommentMenuListener commentMenuListener)
	{
		return commentMenuListener.owner;
	}

	static ResponseListener nextOf(final CommentMenuListener commentMenuListener)
	{
		return commentMenuListener.next;
	}
}
