package unnamed;

public final class FeedItemNode extends NodeBase
{
	private final FeedItem feedItem;

	public FeedItemNode(final FeedItem item)
	{
		feedItem = item;
	}

	public ListElement build(final int width, final RefreshListener listener, final boolean selectable)
	{
		ListElement feedElement;
		if (FileUtils.isEmpty(feedItem.getText())
				&& FileUtils.isEmpty(feedItem.getMentions()))
		{
			feedElement = new AttachmentView(feedItem.getAuthor()).build(width, listener, selectable);
		}
		else
		{
			final ViewBuilder feedBuilder = new ViewBuilder(width);
			final ListElement author = new AttachmentView(
					feedItem.getAuthor()).renderEmpty(width, listener);
			feedBuilder.addItem(author);

			if (!FileUtils.isEmpty(feedItem.getText()))
			{
				final ViewBuilder text = new ViewBuilder(width).addText(feedItem.getText());
				text.setLevel(1);
				feedBuilder.addItem(text);
			}

			if (!FileUtils.isEmpty(feedItem.getMentions()))
			{
				final User[] users = feedItem.getMentions();
				for (int i = 0, n = users.length; i < n; ++i)
				{
					final ListElement rendered = new AttachmentView(
							users[i]).renderEmpty(width, listener);
					rendered.setLevel(1);
					feedBuilder.addItem(rendered);
				}
			}
			feedElement = feedBuilder;
		}

		feedElement.addListener(this);
		return feedElement;
	}
}
