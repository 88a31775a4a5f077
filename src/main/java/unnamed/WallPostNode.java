/*
 * Renders a message or wall post, including its attachments and forwarded messages, and gives the
 * same content as plain text. build draws a header (status icon, attachment markers, sender, chat
 * title and date), then the body, then each forwarded message as a nested collapsed copy. After
 * those come text attachments and nested wall posts, then inline photos. isCollapsible reports
 * whether any part is long or collapsible, and openMenu uses it to show the untruncated post in a
 * dialog.
 */
package unnamed;

import renbebex.OptionStore;
import renbebex.Strings;
import renbebex.Icons;

public final class WallPostNode extends ContentSource implements TextSource
{
	private final Message message;

	private static boolean hasLongText(final Message node)
	{
		// A message is long if its body has over 140 characters, any of its own attachments is
		// collapsible, or any forwarded message is long by the same rule, checked recursively. The
		// loops only OR results together, so their order does not matter.
		boolean long_ = node.getBody().length() > 140;
		final Attachment[] attachments;
		int count;
		if ((count = BoundedBuffer.lengthOf(attachments = node.getOwnAttachments())) > 0)
		{
			for (int i = count - 1; i >= 0; --i)
			{
				long_ |= new AttachmentNode(attachments[i]).isCollapsible();
			}
		}
		final Message[] forwards;
		if ((count = BoundedBuffer.lengthOf(forwards = node.getForwarded())) > 0)
		{
			for (int i = count - 1; i >= 0; --i)
			{
				long_ |= hasLongText(forwards[i]);
			}
		}

		return long_;
	}

	public WallPostNode(final Message item)
	{
		message = item;
	}

	public Widget build(final int width, final ItemCallback listener, final boolean truncate)
	{
		return build(width, false, listener, truncate);
	}

	public Widget build(final int width, final boolean collapsed, final ItemCallback listener, final boolean truncate)
	{
		final TextBlock viewBuilder = new TextBlock(width);
		TextBlock header;
		// Option 12 with a listener puts the header in a separate block beside the avatar. Option
		// 28 with a listener draws photo and graffiti attachments inline instead of as header
		// markers.
		final boolean photos = OptionStore.getBool(12) && listener != null;
		header = photos ? new TextBlock(viewBuilder.getWidth()) : viewBuilder;
		final boolean inlinePhotos = OptionStore.getBool(28) && listener != null;

		if (!collapsed)
		{
			// The tile index is 3 for read outgoing, 1 for read incoming, 2 for unread outgoing
			// and 0 for unread incoming. The text fallback is "[+]" when read and "[-]" when
			// unread.
			header.addImage(Icons.mail.getTile(
					message.isRead() ?
					(message.isOutgoing() ? 3 : 1) :
					(message.isOutgoing() ? 2 : 0)),
					new StringBuffer().append("[").append(message.isRead() ? '+' : '-').append("]").toString());
		}

		final Attachment[] attachments = message.getOwnAttachments();
		if (attachments != null)
		{
			for (int i = 0, n = attachments.length; i < n; ++i)
			{
				final Attachment attachment = attachments[i];
				final String text = attachment.getText();
				final String type = attachment.getType();
				// Only attachments with no text get a header marker. Wall posts and inline-drawn
				// photos and graffiti never get one, because they appear in the body later.
				if (text == null && !"wall".equals(type)
						&& !(inlinePhotos && (type.equals("photo") || type.equals("graffiti"))))
				{
					header.addImage(
							AttachmentNode.iconFor(type),
							new StringBuffer().append("[").append(type).append("]").toString());
				}
			}
		}

		header.addText(message.getSenderName(), 513, 2);
		if (message.getChatId() > 0)
		{
			header.newLine();
			header.addText(Strings.getString(175, ' '), 257, 2);
			header.addText(message.getTitle(), 513, 2);
		}
		header.newLine();
		header.addText(Clock.formatDate(message.getDate(), true), 513, 2);

		if (photos)
		{
			viewBuilder.addItem(new ElementGroup(new Widget[] {
				new ItemMenu(message.getProfile()).getAvatar(listener),
				header,
			}, viewBuilder.getWidth()));
			viewBuilder.newLine();
		}
		else
		{
			header.addEmpty();
		}

		// Truncation uses RecordStoreWrapper.displayLength, while hasLongText uses the raw length.
		// A body of 200 display units is cut to 140 and followed by tile 12.
		if (truncate && RecordStoreWrapper.displayLength(message.getBody()) > 140)
		{
			EmojiTable.insertInto(viewBuilder,
					RecordStoreWrapper.truncateToLimit(message.getBody(), 0, 140));
			viewBuilder.addImage(Icons.post.getTile(12));
		}
		else
		{
			EmojiTable.insertInto(viewBuilder, message.getBody());
		}

		final Message[] forwarded = message.getForwarded();
		if (forwarded != null)
		{
			for (int i = 0, n = forwarded.length; i < n; ++i)
			{
				viewBuilder.newLine();
				// Forwarded messages are built collapsed and never truncated, so each shows at
				// level 1 without a status icon.
				viewBuilder.addItem(new WallPostNode(forwarded[i]).build(
						width, true, listener, false));
			}
		}

		if (attachments != null)
		{
			// needLineFeed starts true when a body or forwarded messages sit above, so the first
			// attachment block starts on a new line. After any block, it stays true.
			boolean needLineFeed = message.getBody().length() > 0 || BoundedBuffer.lengthOf(forwarded) > 0;
			for (int i = 0, n = attachments.length; i < n; ++i)
			{
				final Attachment attachment = attachments[i];
				final String text = attachment.getText();
				final String type = attachment.getType();
				if ("wall".equals(type))
				{
					if (needLineFeed)
					{
						viewBuilder.newLine();
					}

					needLineFeed = true;
					final Widget builder = new AttachmentNode(attachment).build(width, listener, truncate);
					// A nested wall post is indented one level deeper than this block.
					builder.setLevel(viewBuilder.getLevel() + 1);
					viewBuilder.addItem(builder);
				}
				else if (text != null)
				{
					if (needLineFeed)
					{
						viewBuilder.newLine();
					}

					needLineFeed = true;
					viewBuilder.addImage(
							AttachmentNode.iconFor(type),
							new StringBuffer().append("[").append(type).append("]").toString());
					viewBuilder.addText(text);
				}
			}

			for (int i = 0, n = attachments.length;
							i < n; ++i)
			{
				final Attachment attachment = attachments[i];
				final String text = attachment.getText();
				final String type = attachment.getType();
				// This pass handles only text-less photo and graffiti attachments, and only when
				// inline display is on.
				if (text != null || !inlinePhotos || (!type.equals("photo") && !type.equals("graffiti")))
				{
					continue;
				}
				if (needLineFeed)
				{
					// Clearing the flag here means only the first inline photo gets a line break;
					// later ones follow it directly.
					needLineFeed = false;
					viewBuilder.newLine();
				}

				viewBuilder.addItem(new AttachmentNode(attachment).build(width, listener, truncate));
			}
		}

		if (!message.isRead())
		{
			viewBuilder.toggleUnderline();
		}

		if (collapsed)
		{
			viewBuilder.setLevel(1);
		}

		viewBuilder.setValue(this);
		viewBuilder.setOwner(this);

		return viewBuilder;
	}

	public String getText()
	{
		final StringBuffer buffer = new StringBuffer();
		final Attachment[] attachments = message.getOwnAttachments();
		if (attachments != null)
		{
			for (int i = 0, n = attachments.length; i < n; ++i)
			{
				// Text-less attachments become leading "[type]" tags. Attachments with text come
				// last, as "[type]text" lines.
				if (attachments[i].getText() == null)
				{
					buffer.append('[').append(attachments[i].getType()).append(']');
				}
			}
		}
		buffer.append(message.getSenderName());
		if (message.getChatId() > 0)
		{
			buffer.append('\n').append(Strings.getString(175, ' ')).append(message.getTitle());
		}
		buffer.append('\n').append(Clock.formatDate(message.getDate(), true));

		final String body;
		if ((body = message.getBody()).length() > 0)
		{
			buffer.append('\n').append(body);
		}

		final Message[] forwarded = message.getForwarded();
		if (forwarded != null)
		{
			for (int i = 0, n = forwarded.length; i < n; ++i)
			{
				buffer.append('\n').append('\u00ab').append(new WallPostNode(forwarded[i]).getText()).append('\u00bb');
			}
		}

		if (attachments != null)
		{
			for (int i = 0, n = attachments.length; i < n; ++i)
			{
				String text;
				if ((text = attachments[i].getText()) != null)
				{
					buffer.append('\n')
						.append('[').append(attachments[i].getType()).append(']')
						.append(text);
				}
			}
		}

		return buffer.toString();
	}

	public boolean isCollapsible()
	{
		return hasLongText(message);
	}

	public boolean openMenu(final ItemListener listener, final boolean force)
	{
		// Only a forced call on a collapsible post shows the full post. Returning false leaves the
		// handling to the caller.
		if (force && isCollapsible())
		{
			final Dialog menu = new Dialog(25);
			// The dialog copy is built untruncated at the dialog's client width. Its refresh
			// listener invalidates the dialog when an item reports back.
			menu.addItem(build(menu.getClientWidth(),
					new WallPostRefreshListener(this, menu), false));
			menu.setListener(listener);
			DisplayManager.show(menu);
			return true;
		}
		return false;
	}

	public Message getMessage()
	{
		return message;
	}
}
