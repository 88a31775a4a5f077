/*
 * Renders a feed entry made of an author plus optional text and mentioned users. With neither text
 * nor mentions, it is just the author's own widget. Otherwise the author row comes first, and the
 * text and each mention row follow at level 1.
 */
package unnamed;

public final class FeedItemNode extends ContentSource
{
	private final PostWithMentions feedItem;

	public FeedItemNode(final PostWithMentions item)
	{
		feedItem = item;
	}

	public Widget build(final int width, final ItemCallback listener, final boolean truncate)
	{
		Widget feedElement;
		if (BoundedBuffer.isEmpty(feedItem.getText())
				&& BoundedBuffer.isEmpty(feedItem.getMentions()))
		{
			feedElement = new ItemMenu(feedItem.getAuthor()).build(width, listener, truncate);
		}
		else
		{
			final TextBlock feedBuilder = new TextBlock(width);
			feedBuilder.addItem(new ItemMenu(
					feedItem.getAuthor()).buildRow(width, listener));

			if (!BoundedBuffer.isEmpty(feedItem.getText()))
			{
				final TextBlock text = new TextBlock(width).addText(feedItem.getText());
				text.setLevel(1);
				feedBuilder.addItem(text);
			}

			if (!BoundedBuffer.isEmpty(feedItem.getMentions()))
			{
				final User[] users = feedItem.getMentions();
				for (int i = 0, n = users.length; i < n; ++i)
				{
					final Widget rendered = new ItemMenu(
							users[i]).buildRow(width, listener);
					rendered.setLevel(1);
					feedBuilder.addItem(rendered);
				}
			}
			feedElement = feedBuilder;
		}

		// Setting this node as the value lets a selected widget be traced back to it in both
		// layouts.
		feedElement.setValue(this);
		return feedElement;
	}
}
