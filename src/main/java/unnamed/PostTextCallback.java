/*
 * Handles the lyrics reply for a PostNode by storing the "text" entry as the audio's lyrics. It
 * then shows the lyrics in a dialog, or, when showLyrics is false, opens the audio settings panel
 * with the next listener. A result that is not a table does nothing.
 */
package unnamed;

import java.util.Hashtable;

final class PostTextCallback implements ResponseListener
{
	private final PostNode owner;
	private final ResponseListener next;
	private final boolean showLyrics;

	PostTextCallback(final PostNode owner,
			final boolean showLyrics,
			final ResponseListener next)
	{
		this.owner = owner;
		this.showLyrics = showLyrics;
		this.next = next;
	}

	public void onResult(final ApiRequest request, final Object result)
	{
		Hashtable info;
		if ((info = BoundedBuffer.toHashtable(result)) != null)
		{
			final String text = (String) info.get("text");
			PostNode.audioOf(owner).setLyrics(text);

			if (showLyrics)
			{
				DisplayManager.show(new Dialog(text, 25));
			}
			else
			{
				DisplayManager.show(new SettingsPanel(PostNode.audioOf(owner), next));
			}
		}
	}
}
