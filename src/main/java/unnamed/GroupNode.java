package unnamed;

import renbebex.icons.FriendsIcons;

public final class GroupNode extends NodeBase
{
	private final Group group;

	public GroupNode(final Group item)
	{
		group = item;
	}

	public ListElement build(final int width, final RefreshListener listener, final boolean selectable)
	{
		final ElementGroup viewBuilder = new ElementGroup(new ListElement[] {
			new ActionItem(FriendsIcons.get(2)),
			new ViewBuilder(width).addText(group.getName(), 513),
		}, width);

		viewBuilder.addListener(this);

		return viewBuilder;
	}

	public Group getGroup()
	{
		return group;
	}
}
