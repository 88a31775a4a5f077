package unnamed;

import renbebex.Strings;

public final class DocNode extends NodeBase
{
	private final Doc doc;

	public DocNode(final Doc item)
	{
		doc = item;
	}

	public ListElement build(final int width, final RefreshListener listener, final boolean selectable)
	{
		if (doc.getContent() instanceof Profile)
		{
			return new ProfileView((Profile) doc.getContent())
					.build(width, listener, selectable);
		}
		else if (doc.getContent() instanceof Photo[])
		{
			final ViewBuilder viewBuilder = new ViewBuilder(width);
			viewBuilder.addText(
					new StringBuffer()
					.append(Clock.formatDate(doc.getDate(), true)).append('\n')
					.append(doc.getSource().getTitle()).append(' ').toString(),
					513, 2);
			viewBuilder.addText(
					new StringBuffer()
					.append(Strings.getString(doc.getType().equals("photo") ? 40 : 42))
					.append(' ').append(((Photo[]) doc.getContent()).length)
					.append(' ').append(Strings.getString(41)).toString());
			viewBuilder.addListener(this);

			return viewBuilder;
		}

		return null;
	}

	public Doc getDoc()
	{
		return doc;
	}
}
