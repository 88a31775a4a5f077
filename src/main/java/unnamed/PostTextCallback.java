package unnamed;

import java.util.Hashtable;

final class PostTextCallback implements ResponseListener
{
	private final PostNode owner;
	private final ResponseListener next;
	private final boolean openLink;

	PostTextCallback(final PostNode owner,
			final boolean openLink,
			final ResponseListener next)
	{
		this.owner = owner;
		this.openLink = openLink;
		this.next = next;
	}

	public void onResult(final ApiRequest response, final Object result)
	{
		Hashtable response0;
		if ((response0 = BoundedBuffer.toHashtable(result)) != null)
		{
			final String text = (String) response0.get("text");
			PostNode.postOf(owner).setLyrics(text);

			if (openLink)
			{
				DisplayManager.show(new Dialog(text, 25));
			}
			else
			{
				DisplayManager.show(new SettingsPanel(PostNode.postOf(owner), next));
			}
		}
	}
}
