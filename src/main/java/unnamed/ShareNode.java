package unnamed;

import renbebex.Strings;
import renbebex.icons.MainIcons;
import renbebex.icons.MessageIcons;

public final class ShareNode extends NodeBase implements Selectable
{
	private final Share share;

	public ShareNode(final Share item)
	{
		share = item;
	}

	public ListElement build(final int width, final RefreshListener listener, final boolean selectable)
	{
		final ViewBuilder viewBuilder = new ViewBuilder(width);
		viewBuilder.addItem(new ElementGroup(new ListElement[] {
			new ActionItem(MainIcons.get(8)),
			new ViewBuilder(width).addText(share.getTitle(), 513, 2),
		}, width));
		viewBuilder.newLine();
		viewBuilder.addText(
				FileUtils.formatValue(share.getValue()),
				257, 2);
		viewBuilder.addListener(this);

		return viewBuilder;
	}

	public void showMenu(final int itemX, final int itemY)
	{
		ActionMenu.showItems(itemX, itemY, new ActionItem[] {
			new ActionItem(MainIcons.get(8), Strings.getString(98), 2),
			new ActionItem(MainIcons.get(1), Strings.getString(123), 3),
			new ActionItem(MessageIcons.get(0), Strings.getString(139), 4),
		}, new ShareMenuListener(this));
	}

	public Share getShare()
	{
		return share;
	}

	static Share shareOf(final ShareNode shareOf)
	{
		return shareOf.share;
	}
}
