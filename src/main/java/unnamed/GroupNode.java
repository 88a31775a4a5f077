/*
 * Renders a friend list as one row with a friends icon beside its name. The node is set as the
 * row's value so a selection leads back to the list.
 */
package unnamed;

import renbebex.Icons;

public final class GroupNode extends ContentSource
{
	private final FriendList friendList;

	public GroupNode(final FriendList item)
	{
		friendList = item;
	}

	public Widget build(final int width, final ItemCallback listener, final boolean truncate)
	{
		final ElementGroup viewBuilder = new ElementGroup(new Widget[] {
			new Label(Icons.friends.getTile(2)),
			new TextBlock(width).addText(friendList.getName(), 513),
		}, width);

		viewBuilder.setValue(this);

		return viewBuilder;
	}

	public FriendList getFriendList()
	{
		return friendList;
	}
}
