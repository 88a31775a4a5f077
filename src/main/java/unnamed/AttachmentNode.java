package unnamed;

import renbebex.icons.PostIcons;

public final class AttachmentNode extends NodeBase
{
	private final Attachment attachment;

	public static IconSet attachmentTypeOf(final String attachmentType)
	{
		if ("photo".equals(attachmentType)) return PostIcons.get(2);
		if ("video".equals(attachmentType)) return PostIcons.get(3);
		if ("audio".equals(attachmentType)) return PostIcons.get(4);
		if ("graffiti".equals(attachmentType)) return PostIcons.get(5);

		if ("link".equals(attachmentType)
				|| "page".equals(attachmentType)) return PostIcons.get(6);
		if ("note".equals(attachmentType)) return PostIcons.get(7);
		if ("app".equals(attachmentType)) return PostIcons.get(8);
		if ("poll".equals(attachmentType)) return PostIcons.get(9);

		if ("doc".equals(attachmentType)) return PostIcons.get(11);
		if ("wall".equals(attachmentType)) return PostIcons.get(13);

		return null;
	}

	public AttachmentNode(final Attachment attachment)
	{
		this.attachment = attachment;
	}

	public ListElement build(final int width, final RefreshListener listener, final boolean selectable)
	{
		final NodeBase data = AttachmentResolver.wrap(attachment.getItem());
		return data.build(width, listener, selectable);
	}

	public boolean isCollapsible()
	{
		return AttachmentResolver.wrap(attachment.getItem()).isCollapsible();
	}
}
