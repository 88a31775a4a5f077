/*
 * Forwards a wall-comment result to the sender's listener first. Then, when option 22 is on, it
 * saves the sender's target as a Post through NewsList.
 */
package unnamed;

import renbebex.OptionStore;

final class MessageSendCallback implements ResponseListener
{
	private final MessageSender sender;

	MessageSendCallback(final MessageSender sender)
	{
		this.sender = sender;
	}

	public void onResult(final ApiRequest response, final Object result)
	{
		MessageSender.listenerOf(sender).onResult(response, result);
		if (OptionStore.getBool(22))
		{
			NewsList.saveNews((Post) MessageSender.targetOf(sender));
		}
	}
}
