package unnamed;

import renbebex.Strings;

public final class DocNode extends ContentSource
{
	private final FeedItem doc;

	public DocNode(final FeedItem item)
	{
		doc = item;
	}

	public Widget build(final int width, final ItemCallback listener, final boolean selectable)
	{
		if (doc.getContent() instanceof Post)
		{
			return new StatusPresenter((Post) doc.getContent())
					.build(width, listener, selectable);
		}
		else if (doc.getContent() instanceof Photo[])
		{
			final TextBlock viewBuilder = new TextBlock(width);
			viewBuilder.addText(
					new StringBuffer()
					.append(Clock.formatDate(doc.getDate(), true)).append('\n')
					.append(doc.getSource().getName()).append(' ').toString(),
					513, 2);
			viewBuilder.addText(
					new StringBuffer()
					.append(Strings.getString(doc.getType().equals("photo") ? 40 : 42))
					.append(' ').append(((Photo[]) doc.getContent()).length)
					.append(' ').append(Strings.getString(41)).toString());
			viewBuilder.setValue(this);

			return viewBuilder;
		}

		return null;
	}

	public FeedItem getDoc()
	{
		return doc;
	}
}
