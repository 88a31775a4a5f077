package unnamed;

import renbebex.OptionStore;

final class MessageSendCallback implements ResponseCallback
{
	private final MessageSender sender;

	MessageSendCallback(final MessageSender sender)
	{
		this.sender = sender;
	}

	public void onResult(final Response response, final Object result)
	{
		MessageSender.listenerOf(sender).onResult(response, result);
		if (OptionStore.getBool(22))
		{
			Refresher.refresh((Profile) MessageSender.targetOf(sender));
		}
	}
}
