package unnamed;

import renbebex.Icons;

public final class PollNode extends ContentSource
{
	private final LinkAttachment poll;

	public PollNode(final LinkAttachment item)
	{
		poll = item;
	}

	public Widget build(final int width, final ItemCallback listener, final boolean selectable)
	{
		final ElementGroup item = new ElementGroup(new Widget[] {
			new Label(Icons.post.getTile(6)),
			new TextBlock(width).addText(poll.getTitle()),
		}, width);
		item.setValue(this);

		return item;
	}

	public LinkAttachment getPoll()
	{
		return poll;
	}
}
