package unnamed;

import renbebex.Renbebex;
import renbebex.Strings;
import renbebex.icons.AuthIcons;
import renbebex.icons.BlankIcons;
import renbebex.icons.MainIcons;
import renbebex.icons.MessageIcons;
import renbebex.icons.MiscIcons;

public final class PostNode extends NodeBase implements ItemEventHandler, Selectable
{
	private final Post post;

	public PostNode(final Post item)
	{
		post = item;
	}

	public ListElement build(final int width, final RefreshListener listener, final boolean selectable)
	{
		final ElementGroup viewBuilder = new ElementGroup(new ListElement[] {
			new ActionItem(MainIcons.get(5)),
			new ViewBuilder(width).addText(post.getDisplayName(), 513, 2),
		}, width);
		viewBuilder.addListener(this);

		return viewBuilder;
	}

	public void showMenu(final int itemX, final int itemY)
	{
		showMenu(null, itemX, itemY);
	}

	public void showMenu(final User data, final int x, final int y)
	{
		final ActionMenu menu = new ActionMenu(x, y);
		menu.addButton(MiscIcons.get(12), Strings.getString(119), 0);
		if (post.getLyricsId() >= 0)
		{
			menu.addButton(AuthIcons.get(0), Strings.getString(100), 1);
		}

		if (Renbebex.getVK().getUserId() != post.getOwnerId())
		{
			menu.addButton(BlankIcons.get(3), Strings.getString(66), 2);
		}
		menu.addButton(MainIcons.get(1), Strings.getString(123), 3);
		menu.addButton(MessageIcons.get(0), Strings.getString(139), 4);
		menu.setUser(data);
		menu.setHandler(this);
		Dispatcher.show(menu);
	}

	public void onItemActivated(final ClickEvent view, final ListElement item, final int code, final int height, final int itemX, final int itemY, final int width, final boolean fromPointer)
	{
		if (!(item instanceof ActionItem))
		{
			return;
		}
		final int co = ((ActionItem) item).getCode();
		final User data = (User) view.getData();
		switch (co)
		{
		case 0:
			openLink(true);
			break;
		case 1:
			if (post.getLyrics() == null)
			{
				requestPostAction(true, null);
			}
			else
			{
				Dispatcher.show(new ActionMenu(post.getLyrics(), 25));
			}

			break;

		case 2:
			Dispatcher.dismiss(view);
			Renbebex.getVK().addItem(data == null ? 0 : data.getId(), post.getId(), post.getOwnerId());
			break;
		case 3:
		case 4:
			Dispatcher.show(PointerEvent.create(new Attachment(post), co == 4));
			break;
		}
	}

	public void onItemDisplayed(final ClickEvent view, final ListElement item, final int code, final int height, final int itemX, final int itemY, final int width)
	{
	}

	public void openLink(final boolean openExternal)
	{
		final PostSaveTask progress = new PostSaveTask();
		final PostSaveCallback callback = new PostSaveCallback(this, true, progress);

		if (post.getUrl() == null)
		{
			Renbebex.getVK().getById(callback, String.valueOf(post.getId()), post.getOwnerId(), 0);
		}
		else
		{
			Renbebex.platformRequestEx(post.getUrl());
		}
	}

	private void requestPostAction(final boolean openExternal, final ResponseCallback nextAction)
	{
		final PostTextCallback callback = new PostTextCallback(this, openExternal, nextAction);
		Renbebex.getVK().loadText(callback, post.getLyricsId());
	}

	public void openEditor(final ResponseCallback destinationPath)
	{
		if (post.getLyrics() == null)
		{
			requestPostAction(false, destinationPath);
		}
		else
		{
			Dispatcher.show(new PostEditor(post, destinationPath));
		}
	}

	public Post getPost()
	{
		return post;
	}

	static Post postOf(final PostNode postNode)
	{
		return postNode.post;
	}
}
