/*
 * Receives the text typed into the box opened by CommentNode.sendComment and posts it as a comment
 * whose kind is chosen by mode: 2 for a note, 0 for a wall post, 1 for a photo, 3 for a video. The
 * replyTo field holds the owner id given to sendComment. Any other mode sends nothing.
 */
package unnamed;

import renbebex.Renbebex;

final class MessageSender implements ResultCallback
{
	private final int mode;
	private final ResponseListener listener;
	private final DataItem target;
	private final int replyTo;
	private final int replyId;

	MessageSender(final int mode, final ResponseListener listener,
			final DataItem target, final int replyTo, final int replyId)
	{
		this.mode = mode;
		this.listener = listener;
		this.target = target;
		this.replyTo = replyTo;
		this.replyId = replyId;
	}

	public void onResult(String text, final Object[] tags)
	{
		// Text of two or more characters is sent in every handled mode, but a single character is
		// sent only in mode 0. Empty text is never sent.
		if (text.length() > 1 || (mode == 0 && text.length() > 0))
		{
			if (mode == 2)
			{
				Renbebex.getVK().createNoteComment(listener, target.getId(),
						replyTo, text, replyId);
			}
			else if (mode == 0)
			{
				Renbebex.getVK().createWallComment(new MessageSendCallback(this),
						target.getId(), replyTo, text, replyId);
			}
			else if (mode == 1)
			{
				// prefix the text with a mention of the replied-to user
				if(replyId > 0)
					text = "[id" + replyId + "| ], " + text;
				
				Renbebex.getVK().createPhotoComment(listener, target.getId(), replyTo, text);
			}else if (mode == 3)
			{
				if(replyId > 0)
					text = "[id" + replyId + "| ], " + text;
				
				Renbebex.getVK().createVideoComment(listener, target.getId(), replyTo, text);
			}
		}
	}

	static ResponseListener listenerOf(final MessageSender messageSender)
	{
		return messageSender.listener;
	}

	static DataItem targetOf(final MessageSender messageSender)
	{
		return messageSender.target;
	}
}
