/*
 * Renders an album item as a row of an icon and its title. The node is set as the row's value so a
 * selection resolves to the album through getSource.
 */
package unnamed;

import renbebex.Icons;

public final class OwnerNode extends ContentSource
{
	private final AlbumItem source;

	public OwnerNode(final AlbumItem item)
	{
		source = item;
	}

	public Widget build(final int width, final ItemCallback listener, final boolean truncate)
	{
		final ElementGroup viewBuilder = new ElementGroup(new Widget[] {
			new Label(Icons.auth.getTile(1)),
			new TextBlock(width).addText(source.getTitle()),
		}, width);
		viewBuilder.setValue(this);

		return viewBuilder;
	}

	public AlbumItem getSource()
	{
		return source;
	}
}
