package unnamed;

import renbebex.icons.AuthIcons;

public final class OwnerNode extends NodeBase
{
	private final Owner source;

	public OwnerNode(final Owner item)
	{
		source = item;
	}

	public ListElement build(final int width, final RefreshListener listener, final boolean selectable)
	{
		final ElementGroup viewBuilder = new ElementGroup(new ListElement[] {
			new ActionItem(AuthIcons.get(1)),
			new ViewBuilder(width).addText(source.getTitle()),
		}, width);
		viewBuilder.addListener(this);

		return viewBuilder;
	}

	public Owner getSource()
	{
		return source;
	}
}
