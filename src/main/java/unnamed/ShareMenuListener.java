/*
 * Carries out picks from ShareNode's menu. Code 2 opens the document URL, and codes 3 and 4 open
 * the composer with the document attached, with the flag true for 4.
 */
package unnamed;

import renbebex.Renbebex;

final class ShareMenuListener implements PickListener
{
	private final ShareNode owner;

	ShareMenuListener(final ShareNode owner)
	{
		this.owner = owner;
	}

	public void onPick(final Dialog view, final int code, final int itemX, final int itemY)
	{
		switch (code)
		{
		case 2:
			Renbebex.platformRequestEx(ShareNode.docOf(owner).getUrl());
			break;
		case 3:
		case 4:
			DisplayManager.show(ComposeScreen.create(new Attachment(ShareNode.docOf(owner)), code == 4));
			break;
		}
	}
}
