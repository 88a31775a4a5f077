/*
 * Represents one document. build shows an icon and title row, with the formatted size on the next
 * line. showMenu offers an open action and two compose actions, with codes 2, 3 and 4 handled by
 * ShareMenuListener.
 */
package unnamed;

import renbebex.Strings;
import renbebex.Icons;

public final class ShareNode extends ContentSource implements Selectable
{
	private final DocItem doc;

	public ShareNode(final DocItem item)
	{
		doc = item;
	}

	public Widget build(final int width, final ItemCallback listener, final boolean truncate)
	{
		final TextBlock viewBuilder = new TextBlock(width);
		viewBuilder.addItem(new ElementGroup(new Widget[] {
			new Label(Icons.main.getTile(8)),
			new TextBlock(width).addText(doc.getTitle(), 513, 2),
		}, width));
		viewBuilder.newLine();
		viewBuilder.addText(
				BoundedBuffer.formatSize(doc.getSize()),
				257, 2);
		viewBuilder.setValue(this);

		return viewBuilder;
	}

	public void showMenu(final int itemX, final int itemY)
	{
		Dialog.showItems(itemX, itemY, new Label[] {
			new Label(Icons.main.getTile(8), Strings.getString(98), 2),
			new Label(Icons.main.getTile(1), Strings.getString(123), 3),
			new Label(Icons.mess.getTile(0), Strings.getString(139), 4),
		}, new ShareMenuListener(this));
	}

	public DocItem getDoc()
	{
		return doc;
	}

	/**
	 * This returns the same item as getDoc and lets ShareMenuListener reach the document.
	 */
	static DocItem docOf(final ShareNode node)
	{
		return node.doc;
	}
}
