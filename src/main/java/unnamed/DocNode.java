/*
 * Renders a feed item according to its content: a Post is delegated to StatusPresenter, and a
 * Photo array becomes a short summary block. Any other content yields null, so callers must handle
 * a null widget.
 */
package unnamed;

import renbebex.Strings;

public final class DocNode extends ContentSource
{
	private final FeedItem feedItem;

	public DocNode(final FeedItem item)
	{
		feedItem = item;
	}

	public Widget build(final int width, final ItemCallback listener, final boolean truncate)
	{
		if (feedItem.getContent() instanceof Post)
		{
			return new StatusPresenter((Post) feedItem.getContent())
					.build(width, listener, truncate);
		}
		else if (feedItem.getContent() instanceof Photo[])
		{
			final TextBlock viewBuilder = new TextBlock(width);
			viewBuilder.addText(
					new StringBuffer()
					.append(Clock.formatDate(feedItem.getDate(), true)).append('\n')
					.append(feedItem.getSource().getName()).append(' ').toString(),
					513, 2);
			// Type "photo" picks string 40 and any other type picks string 42, followed by the
			// array length and string 41. Three photos give "<40> 3 <41>".
			viewBuilder.addText(
					new StringBuffer()
					.append(Strings.getString(feedItem.getType().equals("photo") ? 40 : 42))
					.append(' ').append(((Photo[]) feedItem.getContent()).length)
					.append(' ').append(Strings.getString(41)).toString());
			viewBuilder.setValue(this);

			return viewBuilder;
		}

		return null;
	}

	public FeedItem getFeedItem()
	{
		return feedItem;
	}
}
