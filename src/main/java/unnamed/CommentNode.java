/*
 * Wraps one comment for display. build lays out the author, date, text and like and reply details,
 * and getText gives the first three as plain text. showMenu opens an action dialog whose picks go
 * to CommentMenuListener. The static sendComment opens a text box whose MessageSender posts a
 * comment of the given mode, and showCommentSender is the entry point for a top-level comment.
 */
package unnamed;

import renbebex.Renbebex;
import renbebex.OptionStore;
import renbebex.Strings;
import renbebex.Icons;

public final class CommentNode extends ContentSource implements TextSource
{
	private final Comment comment;

	public CommentNode(final Comment item)
	{
		comment = item;
	}

	public Widget build(final int width, final ItemCallback listener, final boolean truncate)
	{
		// With option 12 on and a listener given, the header goes into its own block placed beside
		// the author avatar. Otherwise header and viewBuilder are the same block, so the author
		// and date are written inline.
		final boolean photos = OptionStore.getBool(12) && listener != null;
		TextBlock header;
		final TextBlock viewBuilder = new TextBlock(width);
		header = photos ? new TextBlock(width) : viewBuilder;
		header.addText(comment.getAuthor().getName(), 513, 2);
		header.newLine();
		header.addText(Clock.formatDate(comment.getDate(), true), 513, 2);
		if (photos)
		{
			viewBuilder.addItem(new ElementGroup(new Widget[] {
				new ItemMenu(comment.getAuthor()).getAvatar(listener),
				header,
			}, width));
		}

		viewBuilder.newLine();
		viewBuilder.addText(comment.getText());

		// A negative like count hides the like row, and with it the reply-to name, which is drawn
		// only inside this branch.
		if (comment.getLikeCount() >= 0)
		{
			viewBuilder.newLine();
			viewBuilder.addImage(Icons.post.getTile(0));
			viewBuilder.addText(String.valueOf(comment.getLikeCount()), 513, 2);
			if (comment.getReplyTo().getId() != 0)
			{
				viewBuilder.addImage(Icons.post.getTile(1)).addText(comment.getReplyTo().getName());
			}
		}

		viewBuilder.setValue(this);
		viewBuilder.setOwner(this);

		return viewBuilder;
	}

	public void showMenu(final ResponseListener listener, final int itemX, final int itemY, final int mode, final DataItem target, final int ownerId)
	{
		final boolean isThisUser = comment.getAuthor().getId() == Renbebex.getVK().getUserId();
		// In any mode other than 0, the user's own comment skips the dialog and opens the author
		// menu directly.
		if (mode != 0 && isThisUser)
		{
			new ItemMenu(comment.getAuthor()).showMenu(itemX, itemY);
			return;
		}
		final Dialog menu = new Dialog(itemX, itemY);
		// The reply button (action 6) appears only on other users' comments. Actions 0, 1, 4, 5
		// and 6 match the cases in CommentMenuListener.
		if (!isThisUser)
		{
			menu.addButton(Icons.mess.getTile(1), Strings.getString(11), 6);
		}

		if (comment.getLikeCount() >= 0)
		{
			if (comment.isLikedByMe())
			{
				menu.addButton(Icons.like.getTile(1), Strings.getString(34), 1);
			}
			else
			{
				menu.addButton(Icons.like.getTile(0), Strings.getString(33), 0);
			}

			if (comment.getLikeCount() > 0)
			{
				menu.addButton(Icons.like.getTile(2), Strings.getString(167), 5);
			}
		}

		menu.addButton(Icons.user.getTile(5), Strings.getString(27), 4);
		menu.setListener(new CommentMenuListener(this, listener, mode, target, ownerId));

		DisplayManager.show(menu);
	}

	public static void showCommentSender(final int mode, final ResponseListener listener, final DataItem target, final int ownerId)
	{
		// A reply id of -1 means MessageSender adds no mention prefix in modes 1 and 3, because it
		// requires a positive id.
		sendComment(mode, listener, target, ownerId, -1);
	}

	public static void sendComment(final int mode, final ResponseListener listener, final DataItem target, final int ownerId, final int replyId)
	{
		TextBoxScreen.show(
				1024,
				0,
				null,
				new MessageSender(mode,
						listener, target, ownerId, replyId),
						null, true);
	}

	public String getText()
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
