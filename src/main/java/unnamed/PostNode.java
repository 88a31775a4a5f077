package unnamed;

import renbebex.Renbebex;
import renbebex.Strings;
import renbebex.Icons;

public final class PostNode extends ContentSource implements ItemListener, Selectable
{
	private final AudioItem post;

	public PostNode(final AudioItem item)
	{
		post = item;
	}

	public Widget build(final int width, final ItemCallback listener, final boolean selectable)
	{
		final ElementGroup viewBuilder = new ElementGroup(new Widget[] {
			new Label(Icons.main.getTile(5)),
			new TextBlock(width).addText(post.getDisplayName(), 513, 2),
		}, width);
		viewBuilder.setValue(this);

		return viewBuilder;
	}

	public void showMenu(final int itemX, final int itemY)
	{
		showMenu(null, itemX, itemY);
	}

	public void showMenu(final User data, final int x, final int y)
	{
		final Dialog menu = new Dialog(x, y);
		menu.addButton(Icons.misc.getTile(12), Strings.getString(119), 0);
		if (post.getLyricsId() >= 0)
		{
			menu.addButton(Icons.auth.getTile(0), Strings.getString(100), 1);
		}

		if (Renbebex.getVK().getUserId() != post.getOwnerId())
		{
			menu.addButton(Icons.blank.getTile(3), Strings.getString(66), 2);
		}
		menu.addButton(Icons.main.getTile(1), Strings.getString(123), 3);
		menu.addButton(Icons.mess.getTile(0), Strings.getString(139), 4);
		menu.setValue(data);
		menu.setListener(this);
		DisplayManager.show(menu);
	}

	public void onItemActivated(final ItemListView view, final Widget item, final int code, final int height, final int itemX, final int itemY, final int width, final boolean fromPointer)
	{
		if (!(item instanceof Label))
		{
			return;
		}
		final int co = ((Label) item).getActionId();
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
				DisplayManager.show(new Dialog(post.getLyrics(), 25));
			}

			break;

		case 2:
			DisplayManager.dismiss(view);
			Renbebex.getVK().addAudio(data == null ? 0 : data.getId(), post.getId(), post.getOwnerId());
			break;
		case 3:
		case 4:
			DisplayManager.show(ComposeScreen.create(new Attachment(post), co == 4));
			break;
		}
	}

	public void onItemDisplayed(final ItemListView view, final Widget item, final int code, final int height, final int itemX, final int itemY, final int width)
	{
	}

	public void openLink(final boolean openExternal)
	{
		final Signal progress = new Signal();
		final PostSaveCallback callback = new PostSaveCallback(this, true, progress);

		if (post.getUrl() == null)
		{
			Renbebex.getVK().getAudiosById(callback, String.valueOf(post.getId()), post.getOwnerId(), 0);
		}
		else
		{
			Renbebex.platformRequestEx(post.getUrl());
		}
	}

	private void requestPostAction(final boolean openExternal, final ResponseListener nextAction)
	{
		Renbebex.getVK().getLyrics(new PostTextCallback(this, openExternal, nextAction), post.getLyricsId());
	}

	public void openEditor(final ResponseListener destinationPath)
	{
		if (post.getLyrics() == null)
		{
			requestPostAction(false, destinationPath);
		}
		else
		{
			DisplayManager.show(new SettingsPanel(post, destinationPath));
		}
	}

	public AudioItem getPost()
	{
		return post;
	}

	static AudioItem postOf(final PostNode postNode)
	{
		return postNode.post;
	}
}
