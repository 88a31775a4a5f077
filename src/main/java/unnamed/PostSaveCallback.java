/*
 * Handles the reply to an audio lookup by loading the first element of the result list into the
 * node's audio. It then either opens the audio's URL or notifies the signal's waiters. A result
 * that is not a list, or whose first element is not a table, leaves everything unchanged.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import renbebex.Renbebex;

final class PostSaveCallback implements ResponseListener
{
	private final PostNode owner;
	private final Signal doneCallback;
	private final boolean openLink;

	PostSaveCallback(final PostNode owner,
			final boolean openLink,
			final Signal doneCallback)
	{
		this.owner = owner;
		this.openLink = openLink;
		this.doneCallback = doneCallback;
	}

	public void onResult(final ApiRequest request, final Object result)
	{
		Vector list;
		Hashtable info;

		if ((list = BoundedBuffer.toVector(result)) != null
				&& (info = BoundedBuffer.toHashtable(list.elementAt(0))) != null)
		{
			PostNode.audioOf(owner).load(info);

			if (openLink)
			{
				Renbebex.platformRequestEx(PostNode.audioOf(owner).getUrl());
			}
			else
			{
				doneCallback.notifyWaiters();
			}
		}
	}
}
