package unnamed;

import java.util.Hashtable;

final class PostTextCallback implements ResponseCallback
{
	private final PostNode owner;
	private final ResponseCallback next;
	private final boolean openLink;

	PostTextCallback(final PostNode owner,
			final boolean openLink,
			final ResponseCallback next)
	{
		this.owner = owner;
		this.openLink = openLink;
		this.next = next;
	}

	public void onResult(final Response response, final Object result)
	{
		Hashtable response0;
		if ((response0 = FileUtils.toHashtable(result)) != null)
		{
			final String text = (String) response0.get("text");
			PostNode.postOf(owner).setLyrics(text);

			if (openLink)
			{
				Dispatcher.show(new ActionMenu(text, 25));
			}
			else
			{
				Dispatcher.show(new PostEditor(PostNode.postOf(owner), next));
			}
		}
	}
}
