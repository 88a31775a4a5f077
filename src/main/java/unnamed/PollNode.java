/*
 * Renders a link attachment as a row showing Icons.post tile 6, which is the link icon in
 * AttachmentNode.iconFor, beside the link title.
 */
package unnamed;

import renbebex.Icons;

public final class PollNode extends ContentSource
{
	private final LinkAttachment link;

	public PollNode(final LinkAttachment item)
	{
		link = item;
	}

	public Widget build(final int width, final ItemCallback listener, final boolean truncate)
	{
		final ElementGroup item = new ElementGroup(new Widget[] {
			new Label(Icons.post.getTile(6)),
			new TextBlock(width).addText(link.getTitle()),
		}, width);
		item.setValue(this);

		return item;
	}

	public LinkAttachment getLink()
	{
		return link;
	}
}
