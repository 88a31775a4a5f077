package unnamed;

final class WallPostRefreshListener implements RefreshListener
{
	private final ActionMenu sender;

	WallPostRefreshListener(final WallPostNode wallPostNode, final ActionMenu sender)
	{
		this.sender = sender;
	}

	public void accept(final ListElement item)
	{
		sender.invalidate();
	}
}
