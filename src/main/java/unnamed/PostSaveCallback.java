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

	public void onResult(final ApiRequest response, final Object result)
	{
		Vector resp;
		Hashtable response0;

		if ((resp = BoundedBuffer.toVector(result)) != null
				&& (response0 = BoundedBuffer.toHashtable(resp.elementAt(0))) != null)
		{
			PostNode.postOf(owner).load(response0);

			if (openLink)
			{
				Renbebex.platformRequestEx(PostNode.postOf(owner).getUrl());
			}
			else
			{
				doneCallback.notifyWaiters();
			}
		}
	}
}
