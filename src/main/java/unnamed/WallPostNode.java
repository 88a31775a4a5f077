package unnamed;

import renbebex.OptionStore;
import renbebex.Strings;
import renbebex.Icons;

public final class WallPostNode extends ContentSource implements TextSource
{
	private final Message wallPost;

	private static boolean hasLongText(final Message node)
	{
		boolean long_ = node.getBody().length() > 140;
		final Attachment[] attachments;
		int forwardsCount;
		if ((forwardsCount = BoundedBuffer.lengthOf(attachments = node.getOwnAttachments())) > 0)
		{
			for (int i = forwardsCount - 1; i >= 0; --i)
			{
				long_ |= new AttachmentNode(attachments[i]).isCollapsible();
			}
		}
		final Message[] forwards;
		if ((forwardsCount = BoundedBuffer.lengthOf(forwards = node.getForwarded())) > 0)
		{
			for (int i = forwardsCount - 1; i >= 0; --i)
			{
				long_ |= hasLongText(forwards[i]);
			}
		}

		return long_;
	}

	public WallPostNode(final Message item)
	{
		wallPost = item;
	}

	public Widget build(final int width, final ItemCallback listener, final boolean selectable)
	{
		return build(width, false, listener, selectable);
	}

	public Widget build(final int width, final boolean collapsed, final ItemCallback listener, final boolean selectable)
	{
		final TextBlock viewBuilder = new TextBlock(width);
		TextBlock viewBuilder1;
		final boolean photos = OptionStore.getBool(12) && listener != null;
		viewBuilder1 = photos ? new TextBlock(viewBuilder.getWidth()) : viewBuilder;
		final boolean inlinePhotos = OptionStore.getBool(28) && listener != null;

		if (!collapsed)
		{
			viewBuilder1.addImage(Icons.mail.getTile(
					wallPost.isRead() ?
					(wallPost.isOutgoing() ? 3 : 1) :
					(wallPost.isOutgoing() ? 2 : 0)),
					new StringBuffer().append("[").append(wallPost.isRead() ? '+' : '-').append("]").toString());
		}

		final Attachment[] wallAttachments = wallPost.getOwnAttachments();
		if (wallAttachments != null)
		{
			for (int i = 0, n = wallAttachments.length; i < n; ++i)
			{
				final Attachment attachment = wallAttachments[i];
				final String text = attachment.getText();
				final String type = attachment.getType();
				if (text == null && !"wall".equals(type)
						&& !(inlinePhotos && (type.equals("photo") || type.equals("graffiti"))))
				{
					viewBuilder1.addImage(
							AttachmentNode.attachmentTypeOf(type),
							new StringBuffer().append("[").append(type).append("]").toString());
				}
			}
		}

		viewBuilder1.addText(wallPost.getSenderName(), 513, 2);
		if (wallPost.getChatId() > 0)
		{
			viewBuilder1.newLine();
			viewBuilder1.addText(Strings.getString(175, ' '), 257, 2);
			viewBuilder1.addText(wallPost.getTitle(), 513, 2);
		}
		viewBuilder1.newLine();
		viewBuilder1.addText(Clock.formatDate(wallPost.getDate(), true), 513, 2);

		if (photos)
		{
			viewBuilder.addItem(new ElementGroup(new Widget[] {
				new ItemMenu(wallPost.getProfile()).getContent(listener),
				viewBuilder1,
			}, viewBuilder.getWidth()));
			viewBuilder.newLine();
		}
		else
		{
			viewBuilder1.addEmpty();
		}

		if (selectable && RecordStoreWrapper.utf8Length(wallPost.getBody()) > 140)
		{
			EmojiTable.insertInto(viewBuilder,
					RecordStoreWrapper.truncateToLimit(wallPost.getBody(), 0, 140));
			viewBuilder.addImage(Icons.post.getTile(12));
		}
		else
		{
			EmojiTable.insertInto(viewBuilder, wallPost.getBody());
		}

		final Message[] forwarded = wallPost.getForwarded();
		if (forwarded != null)
		{
			for (int i = 0, n = forwarded.length; i < n; ++i)
			{
				viewBuilder.newLine();
				viewBuilder.addItem(new WallPostNode(forwarded[i]).build(
						width, true, listener, false));
			}
		}

		if (wallAttachments != null)
		{
			boolean needLineFeed = wallPost.getBody().length() > 0 || BoundedBuffer.lengthOf(forwarded) > 0;
			for (int i = 0, n = wallAttachments.length; i < n; ++i)
			{
				final Attachment attachment = wallAttachments[i];
				final String text = attachment.getText();
				final String type = attachment.getType();
				if ("wall".equals(type))
				{
					if (needLineFeed)
					{
						viewBuilder.newLine();
					}

					needLineFeed = true;
					final Widget builder = new AttachmentNode(attachment).build(width, listener, selectable);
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
							AttachmentNode.attachmentTypeOf(type),
							new StringBuffer().append("[").append(type).append("]").toString());
					viewBuilder.addText(text);
				}
			}

			for (int i = 0, n = wallAttachments.length;
							i < n; ++i)
			{
				final Attachment attachment = wallAttachments[i];
				final String text = attachment.getText();
				final String type = attachment.getType();
				if (text != null || !inlinePhotos || (!type.equals("photo") && !type.equals("graffiti")))
				{
					continue;
				}
				if (needLineFeed)
				{
					needLineFeed = false;
					viewBuilder.newLine();
				}

				viewBuilder.addItem(new AttachmentNode(attachment).build(width, listener, selectable));
			}
		}

		if (!wallPost.isRead())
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
		final Attachment[] wallAttachments = wallPost.getOwnAttachments();
		if (wallAttachments != null)
		{
			for (int i = 0, n = wallAttachments.length; i < n; ++i)
			{
				if (wallAttachments[i].getText() == null)
				{
					buffer.append('[').append(wallAttachments[i].getType()).append(']');
				}
			}
		}
		buffer.append(wallPost.getSenderName());
		if (wallPost.getChatId() > 0)
		{
			buffer.append('\n').append(Strings.getString(175, ' ')).append(wallPost.getTitle());
		}
		buffer.append('\n').append(Clock.formatDate(wallPost.getDate(), true));

		final String body;
		if ((body = wallPost.getBody()).length() > 0)
		{
			buffer.append('\n').append(body);
		}

		final Message[] forwarded = wallPost.getForwarded();
		if (forwarded != null)
		{
			for (int i = 0, n = forwarded.length; i < n; ++i)
			{
				buffer.append('\n').append('\u00ab').append(new WallPostNode(forwarded[i]).getText()).append('\u00bb');
			}
		}

		if (wallAttachments != null)
		{
			for (int i = 0, n = wallAttachments.length; i < n; ++i)
			{
				String text;
				if ((text = wallAttachments[i].getText()) != null)
				{
					buffer.append('\n')
						.append('[').append(wallAttachments[i].getType()).append(']')
						.append(text);
				}
			}
		}

		return buffer.toString();
	}

	public boolean isCollapsible()
	{
		return hasLongText(wallPost);
	}

	public boolean openMenu(final ItemListener listener, final boolean force)
	{
		if (force && isCollapsible())
		{
			final Dialog menu = new Dialog(25);
			menu.addItem(build(menu.getClientWidth(),
					new WallPostRefreshListener(this, menu), false));
			menu.setHandler(listener);
			DisplayManager.show(menu);
			return true;
		}
		return false;
	}

	public Message getWallPost()
	{
		return wallPost;
	}
}
