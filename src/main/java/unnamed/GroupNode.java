package unnamed;

import renbebex.Icons;

public final class GroupNode extends ContentSource
{
	private final FriendList group;

	public GroupNode(final FriendList item)
	{
		group = item;
	}

	public Widget build(final int width, final ItemCallback listener, final boolean selectable)
	{
		final ElementGroup viewBuilder = new ElementGroup(new Widget[] {
			new Label(Icons.friends.getTile(2)),
			new TextBlock(width).addText(group.getName(), 513),
		}, width);

		viewBuilder.setValue(this);

		return viewBuilder;
	}

	public FriendList getGroup()
	{
		return group;
	}
}
