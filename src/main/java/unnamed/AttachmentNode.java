/*
 * Renders one attachment by handing its item to GraphicsWrapper, and maps attachment type strings
 * to icon tiles for callers that draw attachment markers, such as WallPostNode.
 */
package unnamed;

import renbebex.Icons;

public final class AttachmentNode extends ContentSource
{
	private final Attachment attachment;

	/**
	 * Each known type maps to a fixed tile of Icons.post, and "link" and "page" share tile 6, the
	 * tile PollNode also uses. Any other type, including null, yields null.
	 */
	public static Tile iconFor(final String attachmentType)
	{
		if ("photo".equals(attachmentType)) return Icons.post.getTile(2);
		if ("video".equals(attachmentType)) return Icons.post.getTile(3);
		if ("audio".equals(attachmentType)) return Icons.post.getTile(4);
		if ("graffiti".equals(attachmentType)) return Icons.post.getTile(5);

		if ("link".equals(attachmentType)
				|| "page".equals(attachmentType)) return Icons.post.getTile(6);
		if ("note".equals(attachmentType)) return Icons.post.getTile(7);
		if ("app".equals(attachmentType)) return Icons.post.getTile(8);
		if ("poll".equals(attachmentType)) return Icons.post.getTile(9);

		if ("doc".equals(attachmentType)) return Icons.post.getTile(11);
		if ("wall".equals(attachmentType)) return Icons.post.getTile(13);

		return null;
	}

	public AttachmentNode(final Attachment attachment)
	{
		this.attachment = attachment;
	}

	public Widget build(final int width, final ItemCallback listener, final boolean truncate)
	{
		return GraphicsWrapper.wrap(attachment.getItem()).build(width, listener, truncate);
	}

	/**
	 * WallPostNode.hasLongText calls this for each of a message's own attachments when deciding
	 * whether the message is collapsible.
	 */
	public boolean isCollapsible()
	{
		return GraphicsWrapper.wrap(attachment.getItem()).isCollapsible();
	}
}
