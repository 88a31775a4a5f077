/*
 * Redraws the dialog it was given whenever an item inside it reports back.
 */
package unnamed;

final class WallPostRefreshListener implements ItemCallback
{
	private final Dialog sender;

	WallPostRefreshListener(final WallPostNode wallPostNode, final Dialog sender)
	{
		this.sender = sender;
	}

	public void accept(final Widget item)
	{
		sender.invalidate();
	}
}
