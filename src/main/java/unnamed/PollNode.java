package unnamed;

import renbebex.icons.PostIcons;

public final class PollNode extends NodeBase
{
	private final Poll poll;

	public PollNode(final Poll item)
	{
		poll = item;
	}

	public ListElement build(final int width, final RefreshListener listener, final boolean selectable)
	{
		final ElementGroup item = new ElementGroup(new ListElement[] {
			new ActionItem(PostIcons.get(6)),
			new ViewBuilder(width).addText(poll.getTitle()),
		}, width);
		item.addListener(this);

		return item;
	}

	public Poll getPoll()
	{
		return poll;
	}
}
