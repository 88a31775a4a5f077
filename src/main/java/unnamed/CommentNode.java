package unnamed;

import renbebex.Renbebex;
import renbebex.OptionStore;
import renbebex.Strings;
import renbebex.icons.LockIcons;
import renbebex.icons.MessageIcons;
import renbebex.icons.PostIcons;
import renbebex.icons.UserIcons;

public final class CommentNode extends NodeBase implements Commentable
{
	private final Comment comment;

	public CommentNode(final Comment item)
	{
		comment = item;
	}

	public ListElement build(final int width, final RefreshListener listener, final boolean selectable)
	{
		final boolean photos = OptionStore.getBool(12) && listener != null;
		ViewBuilder header;
		final ViewBuilder viewBuilder = new ViewBuilder(width);
		header = photos ? new ViewBuilder(width) : viewBuilder;
		header.addText(comment.getAuthor().getName(), 513, 2);
		header.newLine();
		header.addText(Clock.formatDate(comment.getDate(), true), 513, 2);
		if (photos)
		{
			viewBuilder.addItem(new ElementGroup(new ListElement[] {
				new AttachmentView(comment.getAuthor()).getContent(listener),
				header,
			}, width));
		}

		viewBuilder.newLine();
		viewBuilder.addText(comment.getText());

		if (comment.getLikeCount() >= 0)
		{
			viewBuilder.newLine();
			viewBuilder.addImage(PostIcons.get(0));
			viewBuilder.addText(String.valueOf(comment.getLikeCount()), 513, 2);
			if (comment.getReplyTo().getId() != 0)
			{
				viewBuilder.addImage(PostIcons.get(1)).addText(comment.getReplyTo().getName());
			}
		}

		viewBuilder.addObject(this);
		viewBuilder.addListener(this);

		return viewBuilder;
	}

	public void showMenu(final ResponseCallback friendsAction, final int itemX, final int itemY, final int mode, final Commenter profile, final int replyId)
	{
		final boolean isThisUser = comment.getAuthor().getId() == Renbebex.getVK().getUserId();
		if (mode != 0 && isThisUser)
		{
			new AttachmentView(comment.getAuthor()).showMenu(itemX, itemY);
			return;
		}
		final ActionMenu menu = new ActionMenu(itemX, itemY);
		if (!isThisUser)
		{
			menu.addButton(MessageIcons.get(1), Strings.getString(11), 6);
		}

		if (comment.getLikeCount() >= 0)
		{
			if (comment.isLikedByMe())
			{
				menu.addButton(LockIcons.get(1), Strings.getString(34), 1);
			}
			else
			{
				menu.addButton(LockIcons.get(0), Strings.getString(33), 0);
			}

			if (comment.getLikeCount() > 0)
			{
				menu.addButton(LockIcons.get(2), Strings.getString(167), 5);
			}
		}

		menu.addButton(UserIcons.get(5), Strings.getString(27), 4);
		menu.setHandler(new CommentMenuListener(this, friendsAction, mode, profile, replyId));

		Dispatcher.show(menu);
	}

	public static void showCommentSender(final int mode, final ResponseCallback destinationPath, final Commenter profile, final int replyTo)
	{
		sendComment(mode, destinationPath, profile, replyTo, -1);
	}

	public static void sendComment(final int mode, final ResponseCallback listener, final Commenter profile, final int replyTo, final int replyId)
	{
		EventDispatcher.show(
				1024,
				0,
				null,
				new MessageSender(mode,
						listener, profile, replyTo, replyId),
						null, true);
	}

	public String toText()
	{
		return new StringBuffer()
				.append(comment.getAuthor().getName()).append('\n')
				.append(Clock.formatDate(comment.getDate(), true)).append('\n')
				.append(comment.getText()).toString();
	}

	public Comment getComment()
	{
		return comment;
	}

	static Comment commentOf(final CommentNode commentNode)
	{
		return commentNode.comment;
	}
}
